package calnera.kakuro.generator;

/**
 * One board cell. Candidate digits are kept as bits in one int.
 */
public final class Cell {

    public byte flags;

    public byte value;

    public byte entry;

    public byte given;

    // bitmask, bit n set for candidate digit n
    public int candidates;

    public byte sumDown;
    public byte sumAcross;

    // bit 1: the down clue is wrong, bit 2: the across clue; any bit on a digit cell: the digit
    public byte errors;

    public final boolean isEmpty() {
        return entry == 0;
    }

    public final void reveal() {
        // A revealed cell becomes a given and its entry is cleared.
        given = 1;
        entry = 0;
    }

    public final boolean isGiven() {
        return given != 0;
    }

    public final boolean hasCandidate(byte value) {
        // Digits 1 to 9 use bits 1 to 9, so bit 0 is never set by a digit.
        return (candidates & (1 << value)) != 0;
    }

    public final void setCandidate(byte value, boolean isActive) {
        if (isActive) {
            candidates |= (1 << value);
        } else {
            candidates &= ~(1 << value);
        }
    }

    public final void markDirty() {
        // Sets the bit with value 4 and keeps the other flag bits.
        flags |= 4;
    }
}
