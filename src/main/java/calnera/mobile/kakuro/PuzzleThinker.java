/*
 * Generates puzzles on its own thread. startGeneration records the rating, increments a request
 * counter and wakes run. run makes up to 15 generator attempts, each seeded with the current time,
 * before falling back to a fixed board. The result goes to the game only if no stop, cancel or
 * newer request came meanwhile.
 */
package calnera.mobile.kakuro;

import calnera.kakuro.generator.Board;
import calnera.kakuro.generator.BoardGenerator;
import calnera.util.Logger;

/**
 * Generates puzzles on the background task.
 */
public final class PuzzleThinker extends Thread {

	private Game game;
	private BoardGenerator generator;
	private int rating;
	private volatile boolean cancelRequested;
	private volatile boolean stopRequested;
	private boolean generating;
	private volatile int requests;

	public PuzzleThinker(Game parent) {
		super("Thinker");
		generator = new BoardGenerator();
		rating = 1;
		game = parent;
	}

	public synchronized boolean isGenerating() {
		return generating;
	}

	/**
	 * Calling this while busy does not queue a second job. It only raises the counter, so the
	 * running result is dropped and the newest rating is generated next.
	 */
	public synchronized void startGeneration(int value) {
		if (generating) {
			Logger.info(this, "still thinking...");
		}
		rating = value;
		generating = true;
		cancelRequested = false;
		requests++;
		this.notifyAll();
	}

	public synchronized void requestStop() {
		stopRequested = true;
		this.notifyAll();
	}

	public synchronized void cancelGeneration() {
		if (!generating) {
			return;
		}
		cancelRequested = true;
	}

	public void run() {
		while (!stopRequested) {
			// wait for the next generation request
			int request;
			synchronized (this) {
				while (!generating && !stopRequested) {
					try {
						this.wait();
					} catch (InterruptedException ie) {
					}
				}
				// This counter snapshot identifies the current request. Any later startGeneration
				// changes requests, which marks this result as stale.
				request = requests;
			}
			if (stopRequested) {
				break;
			}
			// thinking phase
			try {
				Logger.info(this, "generation started");
				Board puzzle = null;
				long start = System.currentTimeMillis();
				for (int i = 0; i < 15; i++) {
					long now = System.currentTimeMillis();
					puzzle = generator.generate(now, rating);
					if (puzzle != null) {
						break;
					}
				}
				long elapsed = System.currentTimeMillis() - start;
				Logger.info(this, "generation took: "+ elapsed+" millis");
				if (puzzle == null) {
					Logger.info("couldn't generate puzzle from 15 trials");
					puzzle = Board.createFallback();
				}
				if (!stopRequested && !cancelRequested && request == requests) {
					if (game != null) {
						game.setPuzzle(puzzle);
					}
				}
			} catch (Throwable t) {
				Logger.info(this, t.getMessage());
				t.printStackTrace();
			}
			// If requests moved on, generating stays true and the loop regenerates at once with
			// the latest rating. For example, a snapshot of 3 with requests now at 4 means one
			// more run.
			synchronized (this) {
				// a request that came meanwhile is generated next
				generating = request != requests;
				cancelRequested = false;
			}
		}
	}
}
