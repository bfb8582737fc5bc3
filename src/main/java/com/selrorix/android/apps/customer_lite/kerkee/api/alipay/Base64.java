/*
 * Standard Base64 with the '+' and '/' alphabet and '=' padding, built on two lookup tables that
 * the static block fills once. decode strips whitespace, requires a multiple of four characters,
 * decodes every group but the last in a loop and then handles the last group alone to allow zero,
 * one or two pads, returning null on any malformed input. encode works in 3-byte groups and pads a
 * 1- or 2-byte tail.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api.alipay;

/**
 * <p>
 * 功能：转码类
 * 详细：Base64 编解码
 * </p>
 * 
 */
public final class Base64
{

	static private char PAD = '=';

	/**
	 * Indexed by character code 0 to 127; -1 marks a character outside the alphabet.
	 */
	static private byte[] DECODE_TABLE;

	static private char[] ENCODE_TABLE;

	static
	{
		DECODE_TABLE = new byte[128];
		ENCODE_TABLE = new char[64];

		int i;
		int j;

		for (i = 0; i < 128; i++)
		{
			DECODE_TABLE[i] = -1;
		}

		// Gives A-Z the values 0-25, a-z 26-51 and digits 52-61.
		for (i = 'Z'; i >= 'A'; i--)
		{
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (i = 'z'; i >= 'a'; i--)
		{
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (i = '9'; i >= '0'; i--)
		{
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++)
		{
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (i = 26, j = 0; i <= 51; i++, j++)
		{
			ENCODE_TABLE[i] = (char) ('a' + j);
		}

		for (i = 52, j = 0; i <= 61; i++, j++)
		{
			ENCODE_TABLE[i] = (char) ('0' + j);
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	static private boolean isPadChar(char c)
	{
		if (c == PAD)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static private boolean isBase64Char(char c)
	{
		// Keeps the index inside the 128-entry table.
		if (c >= 128)
		{
			return false;
		}

		if (DECODE_TABLE[c] != -1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static public byte[] decode(String base64)
	{
		if (base64 == null)
		{
			return null;
		}

		// Whitespace is squeezed out in place in this array, and wCount ends as the number of kept
		// characters.
		char[] rChars = base64.toCharArray();
		char[] wChars = rChars;
		int wCount = 0;

		if (wChars != null)
		{
			char tmp;
			int i = 0, len = wChars.length;

			for (; i < len; i++)
			{
				tmp = wChars[i];

				if ((tmp == ' ') || (tmp == '\r') || (tmp == '\n') || (tmp == '\t') // 水平制表符
				)
				{
					continue;
				}
				else
				{
					wChars[wCount++] = wChars[i];
				}
			}
		}
		else
		{
			wCount = 0;
		}

		// After whitespace is removed the length must be a multiple of four: "QUJD" passes, while
		// "QUJ" returns null.
		if (wCount % 4 != 0)
		{
			return null;
		}

		int bytesCount = wCount / 4;

		// Empty or all-whitespace input decodes to an empty array.
		if (bytesCount == 0)
		{
			return new byte[0];
		}

		int k = 0;
		byte allBytes[] = null;

		// Sized for full groups; trimmed below if the last group has padding.
		allBytes = new byte[bytesCount * 3];

		int index = 0;

		// Covers every group except the last; a pad character here fails isBase64Char and returns
		// null.
		for (int i = 0; i < bytesCount - 1; i++)
		{
			int j1, j2, j3, j4;
			byte b1, b2, b3, b4;

			j1 = index++;
			char tmp = wChars[j1];

			if (isBase64Char(tmp))
			{
				b1 = DECODE_TABLE[tmp];
			}
			else
			{
				// error
				return null;
			}

			j2 = index++;
			tmp = wChars[j2];

			if (isBase64Char(tmp))
			{
				b2 = DECODE_TABLE[tmp];
			}
			else
			{
				// error
				return null;
			}

			j3 = index++;
			tmp = wChars[j3];

			if (isBase64Char(tmp))
			{
				b3 = DECODE_TABLE[tmp];
			}
			else
			{
				// error
				return null;
			}

			j4 = index++;
			tmp = wChars[j4];

			if (isBase64Char(tmp))
			{
				b4 = DECODE_TABLE[tmp];
			}
			else
			{
				// error
				return null;
			}

			// Four 6-bit values pack into three bytes: Q,U,J,D = 16,20,9,3 gives 64|1=65, 64|2=66
			// and 579 cut to a byte, 67.
			allBytes[k++] = (byte) (b1 << 2 | b2 >> 4);
			allBytes[k++] = (byte) ((b2 & 0x0F) << 4 | (b3 >> 2 & 0x0F));
			allBytes[k++] = (byte) (b3 << 6 | b4);
		}

		int j1, j2, j3;
		byte b1, b2, b3, b4;

		j1 = index++;
		char tmp = wChars[j1];

		if (isBase64Char(tmp))
		{
			b1 = DECODE_TABLE[tmp];
		}
		else
		{
			// error
			return null;
		}

		j2 = index++;
		tmp = wChars[j2];

		if (isBase64Char(tmp))
		{
			b2 = DECODE_TABLE[tmp];
		}
		else
		{
			// error
			return null;
		}

		j3 = index++;

		char cj3 = wChars[j3];
		char cj4 = wChars[j3 + 1]; // last two chars

		if (isBase64Char(cj3) && isBase64Char(cj4))
		{// no pad
			b3 = DECODE_TABLE[cj3];
			b4 = DECODE_TABLE[cj4];

			allBytes[k++] = (byte) (b1 << 2 | b2 >> 4);
			allBytes[k++] = (byte) ((b2 & 0x0F) << 4 | (b3 >> 2 & 0x0F));
			allBytes[k++] = (byte) (b3 << 6 | b4);
		}
		else if (isPadChar(cj3) && isPadChar(cj4))
		{// two pads
			// With two pads the group carries 12 bits of which 8 are used, so the unused low 4
			// bits must be zero or the input is rejected.
			if ((b2 & 0x0F) != 0) // last 4 bits should be zero
			{
				return null;
			}

			// The new array holds the full groups plus one byte.
			byte tmpbytes[] = new byte[(bytesCount - 1) * 3 + 1];
			System.arraycopy(allBytes, 0, tmpbytes, 0, (bytesCount - 1) * 3);
			allBytes = tmpbytes;
			allBytes[k++] = (byte) (b1 << 2 | b2 >> 4);
		}
		else if (!isPadChar(cj3) && isPadChar(cj4))
		{// one pad
			b3 = DECODE_TABLE[cj3];

			// With one pad the group carries 18 bits of which 16 are used, so the low 2 bits of
			// the third value must be zero.
			if ((b3 & 0x03) != 0)
			{// last two bits should be zero
				return null;
			}

			byte tmpbytes[] = new byte[(bytesCount - 1) * 3 + 2];
			System.arraycopy(allBytes, 0, tmpbytes, 0, (bytesCount - 1) * 3);
			allBytes = tmpbytes;
			allBytes[k++] = (byte) (b1 << 2 | b2 >> 4);
			allBytes[k++] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2 & 0xf));
		}
		else
		{
			// Any other mix, such as a pad followed by a data character, is rejected.
			return null;
		}

		return allBytes;
	}

	static public String encode(byte[] from)
	{
		if (from == null)
		{
			return null;
		}

		// Total bit count; its remainder mod 24 is 0, 8 or 16 and picks the padding case, so 4
		// bytes give 32 bits, one full group and a remainder of 8.
		int tripleCount = from.length * 8;

		if (tripleCount == 0)
		{
			return "";
		}

		int pads = tripleCount % 24;
		int quadrapleCount = tripleCount / 24;
		// Rounds up to whole 4-character groups, so 4 bytes give 8 characters.
		int retLen = pads != 0 ? (quadrapleCount + 1) * 4 : quadrapleCount * 4;
		char ret[] = new char[retLen];

		int retIndex = 0, index = 0;
		int i = 0;
		int a, b, c;

		while (i < quadrapleCount)
		{
			a = from[index++];
			b = from[index++];
			c = from[index++];

			byte b1, b2, b3;

			// Each group splits into four 6-bit indexes: the top 6 bits of a; the low 2 bits of a
			// with the top 4 of b; the low 4 of b with the top 2 of c; and the low 6 of c.
			int largerB = b & 0x0F;
			byte l4bOfA = (byte) (a & 0x03); // last 2 bits

			// if a > 127, byte should be negative, b1 is a >> 2's result.

			b1 = (a & 0xFFFFFF80) == 0 ? (byte) (a >> 2) : (byte) ((a >> 2) ^ 0xC0);
			// Bytes widen to sign-extended ints; for a negative byte the XOR clears the copied
			// sign bits, which keeps b1 in 0-63, b2 in 0-15 and b3 in 0-3 as table indexes.
			b2 = (b & 0xFFFFFF80) == 0 ? (byte) (b >> 4) : (byte) ((b >> 4) ^ 0xF0);
			b3 = (c & 0xFFFFFF80) == 0 ? (byte) (c >> 6) : (byte) ((c >> 6) ^ 0xFC);

			ret[retIndex++] = ENCODE_TABLE[b1];
			ret[retIndex++] = ENCODE_TABLE[b2 | (l4bOfA << 4)];
			ret[retIndex++] = ENCODE_TABLE[largerB << 2 | b3];
			ret[retIndex++] = ENCODE_TABLE[c & 0x3F];
			i++;
		}

		// One leftover byte gives two characters, the second holding its low 2 bits, followed by
		// two pads.
		if (pads == 8)
		{// two pads
			a = from[index++];

			byte l4bOfA = (byte) (a & 0x03);
			byte b1 = (a & 0xFFFFFF80) == 0 ? (byte) (a >> 2) : (byte) ((a >> 2) ^ 0xC0);

			ret[retIndex++] = ENCODE_TABLE[b1];
			ret[retIndex++] = ENCODE_TABLE[l4bOfA << 4];
			ret[retIndex++] = PAD;
			ret[retIndex++] = PAD;
		}
		else if (pads == 16)
		{// one pad
			// Two leftover bytes give three characters and one pad.
			a = from[index++];
			b = from[index++];

			byte b1, b2;

			byte l4bOfB = (byte) (b & 0x0F);
			byte l4bOfA = (byte) (a & 0x03);

			b1 = (a & 0xFFFFFF80) == 0 ? (byte) (a >> 2) : (byte) ((a >> 2) ^ 0xC0);
			b2 = (b & 0xFFFFFF80) == 0 ? (byte) (b >> 4) : (byte) ((b >> 4) ^ 0xF0);
			ret[retIndex++] = ENCODE_TABLE[b1];
			ret[retIndex++] = ENCODE_TABLE[b2 | (l4bOfA << 4)];
			ret[retIndex++] = ENCODE_TABLE[l4bOfB << 2];
			ret[retIndex++] = PAD;
		}

		return new String(ret);
	}
}
