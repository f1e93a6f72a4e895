/*
 * Computes a table-driven CRC-32 over strings or byte ranges: the constructor fills a 256-entry
 * lookup table, and every overload funnels into the byte-range method, which can continue from an
 * earlier result.
 */
package com.lannolor.warships.game;

public class Crc32 {
	public static int generateCrc32(final String hashString) {
		int crcPoints = (new Crc32()).crc32(hashString);
		return crcPoints;
	}

	private int crc;
	int[] CRCTable;

	Crc32() {
		buildCRCTable();
	}

	private void buildCRCTable() { /* builds CRC-32 Table */
		int i, j;
		int crc;

		CRCTable = new int[256];
		for (i = 0; i <= 255; i++) {
			crc = i;
			for (j = 8; j > 0; j--) {
				if ((crc & 1) == 1) {
					crc = (crc >>> 1) ^ 0xEDB88320;
				}
				else {
					crc >>>= 1;
				}
			}
			CRCTable[i] = crc;
		}
	}

	public int crc32(String buffer) {
		return crc32(buffer, 0);
	}

	public int crc32(byte buffer[]) {
		return crc32(buffer, 0);
	}

	public int crc32(String str, int crc) {
		return crc32(str.getBytes(), crc);
	}

	public int crc32(byte buffer[], int crc) {
		return crc32(buffer, 0, buffer.length, crc);
	}

	public int crc32(byte buffer[], int buffpos, int buffer_len, int lastcrc) {
		int i, buffpos1;
		int temp1, temp2;

		buffpos1 = buffpos;
		// A start of 0 becomes all ones after the inversion, a previous result is un-inverted so
		// hashing continues, and -1 already equals that fresh state.
		crc = lastcrc;
		/* Works if last result saved */
		if (lastcrc != -1) crc = crc ^ 0xffffffff;
		while (buffer_len-- != 0) {
			temp1 = (int) (((long) crc >>> 8) & 0x00ffffff);
			// Masking after the XOR keeps the index in 0..255 even for negative bytes.
			temp2 = CRCTable[(crc ^ buffer[buffpos1++]) & 0x000000ff];
			crc = temp1 ^ temp2;
		}
		crc = crc ^ 0xffffffff;
		return (crc);
	}

	public long getValue(int crc) {
		return ((long) crc & 0xFFFFFFFFL);
	}
}
