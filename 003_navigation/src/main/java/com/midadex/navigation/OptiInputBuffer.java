package com.midadex.navigation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 *	The following is handled here:
 *			0. Long -/-> int overflow check.
 * 			1. endianess
 */
class OptiInputBuffer {

	/**
	 * Checks that a long number will fit into an int when casting.
	 *
	 * @param lval	a long.
	 * @return		an int value.
	 * @throws InternalException	if the value is too big to fit into an Int.
	 *
	 */
	public static int long2Int(long lval) {
		// Range check on both ends, so that a value outside int range raises InternalException
		// instead of being silently truncated by the cast; e.g. 2147483648L throws, 2147483647L
		// returns unchanged.
		int retVal;

		if (lval > Integer.MAX_VALUE || lval < Integer.MIN_VALUE) {// if too big
			throw new InternalException("Tried to convert a long to an int, that caused an int overflow.");
		} else {
			retVal = (int)lval;
		}

		return retVal;
	}	// long2Int()

	/**
	 * Read from the socket until the given number of bytes have been read.
	 * @param bytesToRead The number of bytes to read.
	 * @return The bytes read from the socket.
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	private byte[] readFully(int bytesToRead) throws ENEConnectionException {
		int chunkSize = 4096;
		// Small reads go straight into one array of the exact size; longer reads are copied
		// through a fixed 4096-byte chunk so memory grows only as bytes arrive rather than being
		// allocated up front from a length read off the wire.
		if (bytesToRead <= chunkSize) {
			byte[] retBytes = new byte[bytesToRead];
			read(bytesToRead, retBytes, 0, false);
			return retBytes;
		}

		// grow the buffer only as data actually arrives from the socket
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int bytesLeft = bytesToRead;
		// Each pass asks read() for at most one chunk; e.g. 10000 bytes are fetched as 4096, 4096
		// and 1808. End of stream is never allowed here, so a short stream throws
		// ENEConnectionException.
		while (bytesLeft > 0) {
			int n = Math.min(bytesLeft, chunkSize);
			read(n, chunk, 0, false);
			out.write(chunk, 0, n);
			bytesLeft -= n;
		}
		return out.toByteArray();
	}

	/**
	 *
	 * @param bytesToRead
	 * @param retBytes
	 * @param offset
	 * @param endOfInputOK whether reaching the end of the stream is allowed
	 * @return The number of bytes actually read, which may be fewer than the number requested if the end of the stream is reached,
	 * or -1 if the end of the stream was reached before any byte was read
	 * @throws ENEConnectionException
	 */
	private int read(int bytesToRead, byte[] retBytes, int offset, boolean endOfInputOK) throws ENEConnectionException {
		// A zero-length request returns at once without touching the stream, so an empty string
		// costs no read.
		if (bytesToRead == 0) return 0;
		int bytesLeft = bytesToRead;	// # of bytes left to be read
		int bytesInStream = 0;
		int totalBytesRead = 0;

		// loop until # of bytes left to be read is 0
		do {
			try {
				// get the # of bytes that we were able to read
				bytesInStream = m_br.read(retBytes, offset + bytesToRead - bytesLeft, bytesLeft);
			} catch (IOException e) {
				e.printStackTrace();
				throw new ENEConnectionException("Error reading from socket connection buffer." + e.getMessage());
			} // try

			// if upon our first read, attempt and retrieved -1 bytes,
			// then we have reached the end of the stream
			if (bytesInStream == -1 && totalBytesRead == 0) totalBytesRead = bytesInStream;
			else if (bytesInStream != -1) totalBytesRead += bytesInStream;

			// When bytesInStream is -1 this adds one to bytesLeft, but the loop exits on -1
			// anyway, so the value is not used afterwards.
			bytesLeft -= bytesInStream;
		} while (bytesLeft > 0 && bytesInStream != -1);

		// End of stream is only tolerated when the caller allows it (readToEOF); fixed-size reads
		// throw instead of returning short data.
		if (!endOfInputOK && bytesInStream == -1) throw new ENEConnectionException("Unexpected end of buffer reading from socket connection.");

		if (bytesLeft < 0) throw new InternalException("Read more bytes: [" + (0 - bytesLeft) + "] extra from buffer, " +
				"intended: [" + bytesToRead + "]");

		return totalBytesRead;
	}

	// static constants.
	public final static int m_BEGIN_NAV_GROOVE = 100;
	public final static int m_END_NAV_GROOVE = -100;

	public final static boolean LITTLE_ENDIAN = false;
	public final static boolean BIG_ENDIAN = true;

	// non-static fields.
	private boolean m_littleEndian;			// shall we read littleEndian?
	private BufferedInputStream m_br;		// the internal bufferedInputStream.
	/**
	 * Allocated in init but not read by any method here.
	 */
	private byte[] m_buff;


	// constructor with explicit set of endiness.
	public OptiInputBuffer(InputStream sIn, boolean littleEndian) {
		init(sIn, littleEndian);
	}

	// constructor. Default endianess big.
	public OptiInputBuffer(InputStream sIn) {
		// False selects big-endian, matching the BIG_ENDIAN/LITTLE_ENDIAN constants only in that
		// LITTLE_ENDIAN is false; pass true for little-endian.
		init(sIn, false);
	}

	// init() code
	private void init(InputStream sIn, boolean littleEndian) {
		m_br = new BufferedInputStream(sIn);
		m_buff = new byte[8];
		m_littleEndian = littleEndian;
	}

	/**
	 * Set the <code>OptiInputBuffer</code> to read the following bytes as little- or big-endian.
	 * Pass true to read in little-endian mode, false to read in big-endian mode.
	 * Big-endian is the initial setting.
	 *
	 * @param littleEndian Whether to read little-endian (true) or big-endian (false).
	 */
	public void setLittleEndian(boolean littleEndian) {
		// True means little-endian; note this is the opposite of the BIG_ENDIAN constant, which is
		// also true.
		m_littleEndian = littleEndian;
	}

	/**
	 * Returns whether or not the <code>OptiInputBuffer</code> reads in little-endian or big-endian.
	 * If the <code>OptiInputBuffer</code> reads little-endian, this returns true, else false.
	 * @return Whether the <code>OptiInputBuffer</code> reads in little- or big-endian
	 */
	public boolean getLittleEndian() {
		return m_littleEndian;
	}

	/**
	 * Read a double.  Handles reading in big- or little-endian.
	 *
	 * @return The value of the canonical 8 byte interpretation as a double
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public double readDouble() throws ENEConnectionException {
		long tmpLong = readLong();
		return Double.longBitsToDouble(tmpLong);
	}

	/**
	 * Read a float.  Handles reading in big- or little-endian.
	 *
	 * @return The float value of the canonical 4 byte interpretation
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public float readFloat() throws ENEConnectionException {
		int tmpInt = readInt();
		return Float.intBitsToFloat(tmpInt);
	}

	/**
	 * Read a boolean from the socket.
	 *
	 * @return The boolean value of the canonical 1 byte interpretation
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public boolean readBoolean() throws ENEConnectionException {
		if (readByte() == 0) return false;
		else return true;
	}

	/**
	 * Read a byte from the socket.
	 *
	 * @return The value of the canonical 1 byte interpretation as a byte.
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public byte readByte() throws ENEConnectionException {    // read 1 byte.
		return readFully(1)[0];
	}

	/**
	 * Read an integer.  Handles reading in big- or little-endian.
	 *
	 * @return The integer value of the canonical 4 byte interpretation
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public int readInt() throws ENEConnectionException { // read 1 integer. Taking into consideration m_littleEndian.
		byte[] buff = readFully(4);
		int retVal;

		// Each byte is masked after shifting so sign extension of negative bytes cannot spill into
		// higher bits; e.g. big-endian bytes 00 00 01 FF give 511.
		if (m_littleEndian)
			retVal = buff[3] << 24 & 0xff000000 | buff[2] << 16 & 0xff0000 | buff[1] << 8 & 0xff00 | (buff[0] << 0) & 0xff;
		else
			retVal = buff[0] << 24 & 0xff000000 | buff[1] << 16 & 0xff0000 | buff[2] << 8 & 0xff00 | ((buff[3] << 0) & 0xff);

		return retVal;
	}

	/**
	 * Read an integer.  Handles reading in big- or little-endian.
	 *
	 * @return The integer value of the canonical 4 byte interpretation
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public int readGroove() throws ENEConnectionException {
		return readInt();
	}

	/**
	 * Read an unsigned integer.  Handles reading in big- or little-endian.
	 *
	 * @return The long value of the canonical 4 byte interpretation without sign
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public long readUInt() throws ENEConnectionException {
		byte[] buff = readFully(4);
		long retVal = 0;
		if (m_littleEndian) {
			// Done in long arithmetic so a top byte of 0x80 or more stays positive; e.g. FF FF FF
			// FF gives 4294967295 rather than -1.
			retVal = ((long)buff[3]) << 24 & 0xff000000L | ((long)buff[2]) << 16 & 0xff0000L | ((long)buff[1]) << 8 & 0xff00L | (((long)buff[0]) << 0) & 0xffL;
		} else {
			retVal = ((long)buff[0]) << 24 & 0xff000000L | ((long)buff[1]) << 16 & 0xff0000L | ((long)buff[2]) << 8 & 0xff00L | (((long)buff[3]) << 0) & 0xffL;
		}

		return retVal;
	}

	/**
	 * Read a long.  Handles reading in big- or little-endian.
	 *
	 * @return The long value of the canonical 8 byte interpretation
	 * @throws ENEConnectionException If an IOException is thrown when reading from the socket
	 * or if the socket is closed before all the bytes have been read
	 */
	public long readLong() throws ENEConnectionException {
		byte[] buff = readFully(8);
		long retVal;
		if (m_littleEndian) {
			// Each byte is masked to 0..255 before shifting, so a negative byte does not set every
			// higher bit.
			retVal = ((long)buff[7] & 0xffL) << 56 | ((long)buff[6] & 0xffL) << 48 | ((long)buff[5] & 0xffL) << 40 | ((long)buff[4] & 0xffL) << 32
					| ((long)buff[3] & 0xffL) << 24 | ((long)buff[2] & 0xffL) << 16 | ((long)buff[1] & 0xffL) << 8 | ((long)buff[0] & 0xffL) << 0;
		} else {
			retVal = ((long)buff[0] & 0xffL) << 56 | ((long)buff[1] & 0xffL) << 48 | ((long)buff[2] & 0xffL) << 40 | ((long)buff[3] & 0xffL) << 32
					| ((long)buff[4] & 0xffL) << 24 | ((long)buff[5] & 0xffL) << 16 | ((long)buff[6] & 0xffL) << 8 | ((long)buff[7] & 0xffL) << 0;
		}

		return retVal;
	}


	/**
	 * Reads a string from the socket. readUInt() is called, and interpreted
	 * as the number of UTF-8 bytes representing the string.
	 *
	 * @return the string
	 * @throws ENEConnectionException if an io error occurs on the socket connection
	 */
	public String readLine() throws ENEConnectionException {
		// first locate the length to be read
		long len = readUInt();
		String line = null;

		try {
			// The length arrives as an unsigned 32-bit value, so lengths above Integer.MAX_VALUE
			// raise InternalException through long2Int before any bytes are read.
			line = new String(readFully(long2Int(len)), "UTF8");
		} catch (UnsupportedEncodingException e) {
			throw new InternalException("Java runtime environment does not seem to support the encoding type UTF8");
		}
		return line;
	}

	/**
	 * Interpret the socket stream as a blob of bytes until end of stream.
	 *
	 * @return the blob of bytes read from the socket as an InputStream
	 * @throws ENEConnectionException if an io error occurs on the socket connection
	 */
	public InputStream readToEOF() throws ENEConnectionException {
		Vector blocks = new Vector();
		int bytesRead;
		int total = 0;
		// A fresh 4096-byte array is kept per block; the last block may be partly filled, so its
		// real length is stored alongside it.
		while (true) {
			byte[] buf = new byte[4096];
			bytesRead = read(4096, buf, 0, true);
			// -1 only comes back when a read got no bytes at all, so every stored block holds at
			// least one byte.
			if (bytesRead == -1) break;	// reached end of stream
			blocks.add(new InputBlock(buf, bytesRead));
			total += bytesRead;
		}
		return new BlockByteArrayInputStream(blocks);
	}

	/**
	 * Close the streams on this channel
	 *
	 * @throws ENEConnectionException - If an error occurs closing the buffer
	 */
	public void close() throws ENEConnectionException {
		try {
			m_br.close();
		} catch (IOException e) {
			throw new ENEConnectionException("Error closing socket connection buffer. " + e.getMessage());
		}
	}

	private class InputBlock {
		private byte[] block;
		private int size;

		public InputBlock(byte[] block, int size) {
			this.block = block;
			this.size = size;
		}

		public int size() {
			return size;
		}

		public byte getByte(int location) {
			return block[location];
		}
	}

	/**
	 *	A utility class for use with the OptiInputBuffer.readToEOF() method.
	 */
	private class BlockByteArrayInputStream extends InputStream {
		Vector inputBlocks;
		int currBlock;
		int currBlockLoc;

		public BlockByteArrayInputStream(Vector input) {
			inputBlocks = input;
			currBlock = 0;
			currBlockLoc = 0;
		}

		public int read() {
			if (currBlock >= inputBlocks.size()) return -1;	// end of stream

			InputBlock block = (InputBlock)inputBlocks.get(currBlock);
			// Moves to the next block once the current one is used up; this relies on no block
			// being empty, which readToEOF ensures.
			if (currBlockLoc >= block.size()) {
				currBlock++;
				if (currBlock >= inputBlocks.size()) return -1;	// end of stream
				block = (InputBlock)inputBlocks.get(currBlock);
				currBlockLoc = 0;
			}

			return (int)block.getByte(currBlockLoc++) & 0xff;	// return an unsigned byte value
		}
	}
}
