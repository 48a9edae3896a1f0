/*
 * Holds the pencil, marks and hints flags and the current board, and persists all but hints in one
 * record of a device record store. The record holds an int format version, the pencil and marks
 * booleans, the board width and height as ints, then the board's own bytes. load and save each
 * open and close the store around their work.
 */
package calnera.mobile.kakuro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import calnera.kakuro.generator.Board;
import calnera.util.Logger;

public final class Settings {

	private final static String storeName = "kakurosetup";
	/**
	 * On load, a stored record with any other version is discarded, so changing this number drops
	 * saved boards.
	 */
	private static int version = 103;
	private RecordStore store;
	private boolean pencil;
	private boolean marks;
	private boolean hints;
	private Board board;

	public final boolean getPencil() {
		return pencil;
	}

	public final boolean isNoPencil() {
		return !pencil;
	}

	public final void togglePencil() {
		pencil = !pencil;
	}

	public final void clearPencil(boolean value) {
		pencil = false;
	}
	
	public final boolean getMarks() {
		return marks;
	}

	public final void toggleMarks() {
		marks = !marks;
	}
	
	public final void setMarks(boolean value) {
		marks = value;
	}

	public final void toggleHints() {
		hints = !hints;
	}

	public final void clearHints(boolean value) {
		hints = false;
	}

	public final boolean getHints() {
		return hints;
	}

	public final Board getBoard() {
		return board;
	}

	public final void setBoard(Board value) {
		board = value;
	}

	private void openStore() throws Exception {
		store = RecordStore.openRecordStore(storeName, true);
	}

	private void closeStore() throws Exception {
		if (store == null) {
			return;
		}
		store.closeRecordStore();
	}

	public final void load() throws Exception {
		openStore();
		int recordsCount = store.getNumRecords();
		// With no record, the flags stay false and board stays null, so Game falls back to a
		// default board.
		if (recordsCount == 0) {// first run
			closeStore();
			return;
		}
		// Record IDs in a new store start at 1, and save only ever writes record 1, so this is the
		// single saved record.
		byte[] data = store.getRecord(1);
		ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length);
		DataInputStream dis = new DataInputStream(bais);
		int storedVersion = dis.readInt();
		if (storedVersion != version) {
			Logger.info(this, "settings version mismatch " + storedVersion
					+ "<>" + version);
			dis.close();
			closeStore();
			// The whole store is deleted, so the next save recreates it and adds the record again
			// as ID 1.
			RecordStore.deleteRecordStore(storeName);
			return;
		}
		pencil = dis.readBoolean();
		marks = dis.readBoolean();
		int width = dis.readInt();
		int height = dis.readInt();
		// Width and height come before the board data so the board can be sized before its
		// contents are read.
		board = new Board(width, height);
		board.read(dis);
		dis.close();
		closeStore();
	}

	public final void save() throws Exception {
		openStore();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(version);
		dos.writeBoolean(pencil);
		dos.writeBoolean(marks);
		dos.writeInt(board.getWidth());
		dos.writeInt(board.getHeight());
		board.write(dos);
		dos.flush();
		dos.close();
		byte[] data = baos.toByteArray();
		if (store.getNumRecords() > 0) {
			store.setRecord(1, data, 0, data.length);
		} else {
			store.addRecord(data, 0, data.length);
		}
		closeStore();
	}

	public final String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append("board ");
		buf.append(board == null ? "not found..." : "loaded...");
		buf.append(", pencil=");
		buf.append(pencil);
		buf.append(", marks=");
		buf.append(marks);
		return buf.toString();
	}
}
