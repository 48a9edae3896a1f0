/*
 * Builds a kakuro board for a rating from 0 to 4. generate seeds the shared Random, has fillBoard
 * place non-repeating digits in square blocks along the main diagonal, reveals the cells that the
 * chosen template marks, and then completes the grid with a solver limited to one solution.
 * fillBoard and nextDigit draw from the same seeded Random, so a given seed repeats the same digit
 * draws. On success the result is stamped with its givens, layout, seed and rating.
 */
package calnera.kakuro.generator;

import java.util.Random;

import calnera.util.Logger;
import calnera.util.ObjectList;

public final class BoardGenerator {

    /**
     * Holds digits 1 to 9 as objects so they can go into an ObjectList. The array is static, so
     * each new generator refills the same shared array.
     */
    private static final Byte[] digits = new Byte[9];
    private Random random;
    private BoardSolver solver;

    public BoardGenerator() {
        for (byte i = 1; i < 10; ++i) {
            digits[i - 1] = new Byte(i);
        }
        random = new Random();
        // A limit of one solution is enough, because generate only needs some completion of the
        // partly filled board.
        solver = new BoardSolver(1);
    }
    
    public final Board generate(long seed, int rating) {
        int width;
        int height;
        int count;
        byte[] mask;

        switch (rating) {
            case 0:
                width = height = 3;
                count = Board.TEMPLATE_3.length;
                mask = Board.TEMPLATE_3;
                break;
            case 1:
                width = height = 4;
                count = Board.TEMPLATE_4.length;
                mask = Board.TEMPLATE_4;
                break;
            case 2:
                width = height = 5;
                count = Board.TEMPLATE_5.length;
                mask = Board.TEMPLATE_5;
                break;
            case 3:
                width = height = 6;
                count = Board.TEMPLATE_6.length;
                mask = Board.TEMPLATE_6;
                break;
            case 4:
                width = height = 8;
                count = Board.TEMPLATE_8.length;
                mask = Board.TEMPLATE_8;
                break;
            default:
                throw new IllegalArgumentException("unknown rating " + rating);
        }

        // The template length, not the case above, fixes the row count. For example, a 64-entry
        // template on width 8 gives 8 rows.
        height = count / width;

        // Reseeding just before the fill makes every digit draw depend only on seed.
        random.setSeed(seed);
        Board board = fillBoard(width, height);
        applyMask(board, mask);

        Board solution;
        // A board that the fill already completed skips the search. Otherwise the first solver
        // result is used, and an empty result makes generate log and return null.
        if (board.isComplete()) {
            solution = board;
        } else {
            Board[] solutions = solver.solve(board);
            solution = solutions.length == 0 ? null : solutions[0];
        }
        if (solution == null) {
            Logger.info(this, "couldn't solve random board");
            return null;
        }

        solution.markGivens();
        solution.finishLayout();
        solution.setSeed(seed);
        solution.setRating(rating);
        return solution;
    }

    private Board fillBoard(int width, int height) {
        Board b = new Board(width, height);

        // Blocks of 3x3 start at (0,0), (3,3) and so on, and the loop runs boxCount+1 times so a
        // clipped last block covers leftover rows. Width 8 gives blocks at 0, 3 and 6, the last
        // clipped to 2x2. Width 6 gives a third block at 6 whose end clamps to 6, so it fills
        // nothing.
        int boxCount = width / 3;

        for (int box = 0; box <= boxCount; ++box) {
            int size = digits.length;
            // Each block gets a fresh pool of nine digits, so digits never repeat inside a block.
            // A block has at most nine cells, so the pool never runs dry.
            ObjectList list = new ObjectList();
            for (int i = 0; i < size; ++i) {
                list.add(digits[i]);
            }

            byte row = (byte) (box * 3);
            byte col = row;
            int end = row + 3;

            if (end > width) {
                end = width;
            }

            for (byte yy = row; yy < end; ++yy) {
                for (byte xx = col; xx < end; ++xx) {
                    byte val = nextDigit(list);
                    b.setValue(yy, xx, val);
                }
            }
        }

        return b;
    }

    /**
     * Picks a random pool entry and removes it so it can't be drawn again. Returns 0 only once the
     * pool is empty.
     */
    private byte nextDigit(ObjectList list) {
        int size = list.size();

        if (size == 0) {
            return 0;
        }

        int number = random.nextInt();
        int index = Math.abs(number) % size;
        Byte result = (Byte) list.get(index);
        list.removeAt(index);

        return result.byteValue();
    }

    /**
     * Reveals each cell whose template entry is nonzero, using the cell index as the template
     * index. reveal marks the cell as given and clears its entry.
     */
    private static void applyMask(Board board, byte[] mask) {
        int count = board.cellCount();

        for (int i = 0; i < count; ++i) {
            Cell cell = board.getCell(i);

            if (mask[i] != 0) {
                cell.reveal();
            }
        }
    }
}
