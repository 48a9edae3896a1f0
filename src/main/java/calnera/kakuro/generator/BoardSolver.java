/*
 * Depth-first backtracking solver. solve copies the board and resets the copy's candidates, then
 * search tries digits 1 to 9 cell by cell and records a snapshot each time it passes the last
 * cell, until maxSolutions are held. The board, the solution list and the limit live in fields, so
 * each solve call replaces the previous state.
 */
package calnera.kakuro.generator;

import calnera.util.ObjectList;

public final class BoardSolver {

    /**
     * The board passed to solve. search asks it, not the work copy, which cells hold digits.
     */
    private Board board;

    private ObjectList solutions;

    private int maxSolutions;

    public BoardSolver(int maxSolutions) {
        solutions = new ObjectList();
        this.maxSolutions = maxSolutions;
    }

    public final Board[] solve(Board original) {
        board = original;
        Board work = new Board(original.getWidth(), original.getHeight());
        work.copyFrom(original);
        // Candidates are reset on the copy only, so the caller's board keeps its own.
        work.resetCandidates();

        solutions.clear();

        search(work, 0);

        int solutionCount = solutions.size();
        Board[] result = new Board[solutionCount];

        // Each stored snapshot is copied again into a fresh Board before it is returned.
        for (int i = 0; i < solutionCount; i++) {
            Board snapshot = (Board) solutions.get(i);
            Board instance = new Board(snapshot.getWidth(), snapshot.getHeight());
            instance.copyFrom(snapshot);
            result[i] = instance;
        }

        return result;
    }

    private void search(Board work, int offset) {
        // This check runs on entry and again after each recursive call, so the whole recursion
        // unwinds once the limit is reached.
        if (solutions.size() >= maxSolutions) {
            return;
        }

        int count = work.cellCount();
        // Getting past the last cell means every digit cell holds a candidate that passed the
        // conflict check, so this fill is stored as a solution.
        if (offset >= count) {
            solutions.add(work.snapshot());
            return;
        }

        if (!board.isDigitCell(offset)) {
            search(work, offset + 1);
            return;
        }

        for (byte v = 0x01; v <= 9; ++v) {
            Cell cell = work.getCell(offset);

            if (cell.hasCandidate(v)) {
                // cut if conflict
                if (work.conflicts(offset, v)) {
                    continue;
                }

                work.setValue(offset, v);
                search(work, offset + 1);

                if (solutions.size() >= maxSolutions) {
                    // found we need
                    return;
                }
                // undo and let chance to run through other candidate
                work.setValue(offset, (byte) 0);
            }
        }
    }
}
