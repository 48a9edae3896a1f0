/*
 * Models a Kakuro puzzle as a row-major array of cells. Cells reporting isGiven act as black clue
 * cells; the rest are white cells with a solution value, a player entry, candidate bits and error
 * flags. A puzzle is built by entering digits, then markGivens moves them into the solution and
 * finishLayout totals them into clues, the order createDefault follows. Runs are found by walking
 * from a white cell back to its clue (clueOf) and from a clue on to the next black cell or edge
 * (runEnd). conflicts, validate, isSolved, recalculate and calculatePencilmarks build on these
 * walks, while copy, write and read carry all state except the size.
 */
package calnera.kakuro.generator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Kakuro puzzle: a grid of cells in rows, the black ones holding the clues
 * of the runs of white cells to their right (across) and below them (down).
 */
public final class Board {

    // black-cell masks of the square grids, non-zero: black
    public static final byte[] TEMPLATE_3 = {
        1, 1, 1,
        1, 0, 0,
        1, 0, 0
    };

    /**
     * Every template has row 0 and column 0 all black, so each white cell has a clue before it
     * across and down, which clueOf needs in order to stop inside the array; the zeros of
     * DEFAULT_SOLUTION sit exactly where this template has ones.
     */
    public static final byte[] TEMPLATE_4 = {
        1, 1, 1, 1,
        1, 0, 0, 1,
        1, 0, 0, 0,
        1, 1, 0, 0
    };

    public static final byte[] TEMPLATE_5 = {
        1, 1, 1, 1, 1,
        1, 0, 0, 1, 1,
        1, 0, 0, 0, 1,
        1, 1, 0, 0, 0,
        1, 1, 1, 0, 0
    };

    public static final byte[] TEMPLATE_6 = {
        1, 1, 1, 1, 1, 1,
        1, 0, 0, 1, 0, 0,
        1, 0, 0, 0, 0, 0,
        1, 1, 0, 0, 0, 1,
        1, 0, 0, 0, 0, 0,
        1, 0, 0, 1, 0, 0
    };

    public static final byte[] TEMPLATE_8 = {
        1, 1, 1, 1, 1, 1, 1, 1,
        1, 0, 0, 1, 1, 0, 0, 0,
        1, 0, 0, 0, 1, 0, 0, 0,
        1, 0, 0, 0, 0, 0, 1, 1,
        1, 1, 0, 0, 0, 0, 0, 1,
        1, 1, 1, 0, 0, 0, 0, 0,
        1, 0, 0, 0, 1, 0, 0, 0,
        1, 0, 0, 0, 1, 1, 0, 0
    };

    // the built-in puzzle on TEMPLATE_4, its solution digits, 0: black
    private static final byte[] DEFAULT_SOLUTION = {
        0, 0, 0, 0,
        0, 1, 2, 0,
        0, 3, 4, 1,
        0, 0, 3, 2
    };

    private int width;
    private int height;
    /**
     * Cell (column, row) sits at row * width + column, as indexOf computes.
     */
    private Cell[] cells;
    private int rating;
    private long seed;
    private long elapsedTime;

    public Board(int width, int height) {
        this.width = width;
        this.height = height;
        cells = new Cell[width * height];
        for (int i = 0; i < cells.length; ++i) {
            cells[i] = new Cell();
        }
    }

    /**
     * Entries must come before markGivens, which moves them into the solution, and markGivens
     * before finishLayout, which totals the solution into clues; cells whose digit is 0 get
     * reveal() instead of a digit.
     */
    public static Board createDefault() {
        Board board = new Board(4, 4);
        for (int i = 0; i < DEFAULT_SOLUTION.length; ++i) {
            if (DEFAULT_SOLUTION[i] == 0) {
                board.cells[i].reveal();
            } else {
                board.setValue(i, DEFAULT_SOLUTION[i]);
            }
        }
        board.markGivens();
        board.finishLayout();
        board.setRating(1);
        return board;
    }

    public static Board createFallback() {
        return createDefault();
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getRating() {
        return rating;
    }

    public final void setRating(int rating) {
        this.rating = rating;
    }

    public final void setSeed(long seed) {
        this.seed = seed;
    }

    public final long getElapsedTime() {
        return elapsedTime;
    }

    public final void addElapsedTime(long millis) {
        elapsedTime += millis;
    }

    public final int cellCount() {
        return cells.length;
    }

    public final int indexOf(int column, int row) {
        return row * width + column;
    }

    public final Cell getCell(int index) {
        return cells[index];
    }

    public final Cell getCell(int column, int row) {
        return cells[indexOf(column, row)];
    }

    public final boolean isDigitCell(int index) {
        return !cells[index].isGiven();
    }

    /**
     * Takes row before column, unlike indexOf and getCell.
     */
    public final void setValue(int row, int column, byte value) {
        setValue(indexOf(column, row), value);
    }

    public final void setValue(int index, byte value) {
        cells[index].entry = value;
    }

    /**
     * The digits entered become the solution and the white cells are emptied.
     */
    public final void markGivens() {
        // Black cells are skipped so their clues stay; each white cell's entry becomes its value,
        // and the entry and candidates are zeroed.
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            if (!cell.isGiven()) {
                cell.value = cell.entry;
                cell.entry = 0;
                cell.candidates = 0;
            }
        }
    }

    /**
     * Works out the clues of the black cells from the solution.
     */
    public final void finishLayout() {
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            if (cell.isGiven()) {
                // A black cell with no white cell to its right or below gets 0. In the default
                // puzzle, index 8 gets across 3 + 4 + 1 = 8 and index 2 gets down 2 + 4 + 3 = 9.
                cell.sumAcross = (byte) runTotal(i, 1, true);
                cell.sumDown = (byte) runTotal(i, width, true);
            }
        }
    }

    public final boolean isComplete() {
        return !hasEmptyCells();
    }

    public final boolean hasEmptyCells() {
        for (int i = 0; i < cells.length; ++i) {
            if (!cells[i].isGiven() && cells[i].entry == 0) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasErrors() {
        for (int i = 0; i < cells.length; ++i) {
            if (cells[i].errors != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Another cell of the across or down run of the cell holds the digit.
     */
    public final boolean conflicts(int index, byte digit) {
        // index must be a white cell, as clueOf walks back from it; the cell itself is skipped, so
        // its own entry never counts as a repeat.
        return runHolds(clueOf(index, 1), 1, index, digit)
                || runHolds(clueOf(index, width), width, index, digit);
    }

    /**
     * Flags the repeated digits and the clues that their runs break:
     * bit 1 the down clue, bit 2 the across clue.
     */
    public final void validate() {
        // Errors are rebuilt on each call. A run below its clue that still has empty cells is not
        // flagged; only a run over its clue, or one that is full and off it, is flagged.
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            cell.errors = 0;
            if (cell.isGiven()) {
                if (breaks(i, width, cell.sumDown)) {
                    cell.errors |= 1;
                }
                if (breaks(i, 1, cell.sumAcross)) {
                    cell.errors |= 2;
                }
            } else if (cell.entry != 0 && conflicts(i, cell.entry)) {
                cell.errors = 1;
            }
        }
    }

    public final boolean isSolved() {
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            if (cell.isGiven()) {
                // Works on entries alone, without validate. The first clue whose entered total
                // differs, or the first white cell that is empty or repeats a digit, gives false.
                if (runTotal(i, width, false) != cell.sumDown || runTotal(i, 1, false) != cell.sumAcross) {
                    return false;
                }
            } else if (cell.entry == 0 || conflicts(i, cell.entry)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isFinished() {
        return isSolved();
    }

    /**
     * A white cell holding a digit has just that candidate, an empty one all.
     */
    public final void resetCandidates() {
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            if (cell.isGiven()) {
                cell.candidates = 0;
            } else if (cell.entry != 0) {
                // Digit d is bit 1 << d and bit 0 is unused: 0x3FE holds digits 1 to 9, and an
                // entry of 4 leaves 0x10.
                cell.candidates = 1 << cell.entry;
            } else {
                cell.candidates = 0x3FE;
            }
        }
    }

    /**
     * Each digit entered leaves the pencil marks of the cells in its runs.
     */
    public final void recalculate() {
        for (int i = 0; i < cells.length; ++i) {
            if (isDigitCell(i)) {
                for (byte digit = 1; digit <= 9; ++digit) {
                    // Only clears bits, so marks removed elsewhere stay removed; filled white
                    // cells are visited too.
                    if (conflicts(i, digit)) {
                        cells[i].setCandidate(digit, false);
                    }
                }
            }
        }
    }

    /**
     * Each empty white cell gets the digits not yet entered in its runs.
     */
    public final void calculatePencilmarks() {
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            if (!cell.isGiven() && cell.entry == 0) {
                for (byte digit = 1; digit <= 9; ++digit) {
                    // All nine bits of an empty cell are rewritten; filled cells keep their
                    // candidates.
                    cell.setCandidate(digit, !conflicts(i, digit));
                }
            }
        }
    }

    public final void clearPencilmarks() {
        for (int i = 0; i < cells.length; ++i) {
            cells[i].candidates = 0;
        }
    }

    /**
     * Empties what was entered, keeps the clues and the solution.
     */
    public final void clear() {
        // Rating, seed, values and clues stay, so a cleared default board writes the same bytes as
        // a fresh one.
        clearPencilmarks();
        for (int i = 0; i < cells.length; ++i) {
            cells[i].entry = 0;
            cells[i].errors = 0;
        }
        elapsedTime = 0;
    }

    /**
     * original needs at least this board's cell count; width and height are not copied.
     */
    public final void copyFrom(Board original) {
        rating = original.rating;
        seed = original.seed;
        elapsedTime = original.elapsedTime;
        for (int i = 0; i < cells.length; ++i) {
            Cell from = original.cells[i];
            Cell to = cells[i];
            to.flags = from.flags;
            to.value = from.value;
            to.entry = from.entry;
            to.given = from.given;
            to.candidates = from.candidates;
            to.sumDown = from.sumDown;
            to.sumAcross = from.sumAcross;
            to.errors = from.errors;
        }
    }

    public final Board copy() {
        Board board = new Board(width, height);
        board.copyFrom(this);
        return board;
    }

    public final Board snapshot() {
        return copy();
    }

    /**
     * Layout: int rating, long seed, long time, then for each cell seven bytes and an int, 11
     * bytes in all; a 4 by 4 board takes 20 + 16 * 11 = 196 bytes. No size is written, so read
     * needs a board of the same size and this exact field order.
     */
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(rating);
        out.writeLong(seed);
        out.writeLong(elapsedTime);
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            out.writeByte(cell.flags);
            out.writeByte(cell.value);
            out.writeByte(cell.entry);
            out.writeByte(cell.given);
            out.writeInt(cell.candidates);
            out.writeByte(cell.sumDown);
            out.writeByte(cell.sumAcross);
            out.writeByte(cell.errors);
        }
    }

    /**
     * Reads as many cells as this board has; a stream that ends early throws EOFException.
     */
    public final void read(DataInputStream in) throws IOException {
        rating = in.readInt();
        seed = in.readLong();
        elapsedTime = in.readLong();
        for (int i = 0; i < cells.length; ++i) {
            Cell cell = cells[i];
            cell.flags = in.readByte();
            cell.value = in.readByte();
            cell.entry = in.readByte();
            cell.given = in.readByte();
            cell.candidates = in.readInt();
            cell.sumDown = in.readByte();
            cell.sumAcross = in.readByte();
            cell.errors = in.readByte();
        }
    }

    // the clue cell of the run through a white cell, across (step 1) or down (step width)
    private int clueOf(int index, int step) {
        // Steps at least once, so the start cell is never returned. From index 10 in the default
        // puzzle, across reaches clue 8 via 9, and down reaches clue 2 via 6.
        do {
            index -= step;
        } while (!cells[index].isGiven());
        return index;
    }

    // the end of the run behind a clue cell, past its last white cell
    private int runEnd(int clue, int step) {
        // Across stops at the next row's start: for clue 8 in width 4 that is 8 - 0 + 4 = 12. Down
        // stops at the array's end, and the result can pass it (18 for clue 2 of 16 cells), which
        // callers use only as an exclusive bound.
        int limit = step == 1 ? clue - clue % width + width : cells.length;
        int index = clue + step;
        while (index < limit && !cells[index].isGiven()) {
            index += step;
        }
        return index;
    }

    /**
     * except skips one cell, so a cell can be tested against the rest of its run; except -1 with
     * digit 0 asks whether any cell of the run is empty.
     */
    private boolean runHolds(int clue, int step, int except, byte digit) {
        for (int i = clue + step, end = runEnd(clue, step); i < end; i += step) {
            if (i != except && cells[i].entry == digit) {
                return true;
            }
        }
        return false;
    }

    // the digits of the run behind a clue cell: the solution's or those entered
    private int runTotal(int clue, int step, boolean solution) {
        int total = 0;
        for (int i = clue + step, end = runEnd(clue, step); i < end; i += step) {
            total += solution ? cells[i].value : cells[i].entry;
        }
        return total;
    }

    // the digits entered pass the clue, or fill the run and miss it
    private boolean breaks(int clue, int step, int sum) {
        int total = runTotal(clue, step, false);
        // Example: clue 4 with entries 1 and 1 in a two-cell run totals 2, under 4 but full, so it
        // breaks; a 1 beside an empty cell would not.
        return total > sum || (total != sum && !runHolds(clue, step, -1, (byte) 0));
    }
}
