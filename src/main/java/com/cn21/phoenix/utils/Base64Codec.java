/*
 * Converts byte arrays to and from standard Base64 text with '=' padding. A static block fills a
 * 64-entry encode table and a 128-entry decode table that maps each ASCII character to its 6-bit
 * value, or to -1 if the character is not in the alphabet. encode packs each 3 bytes into 4
 * characters. decode strips whitespace in place, then unpacks 4-character groups and returns null
 * for malformed input.
 */
package com.cn21.phoenix.utils;

public final class Base64Codec {
	private final static byte[] DECODE_TABLE;
	private final static char[] ENCODE_TABLE;
	static
	{
		DECODE_TABLE = new byte[128];
		ENCODE_TABLE = new char[64];
		for(int i=0;i<DECODE_TABLE.length;i++){
			DECODE_TABLE[i] = -1;
		}
		for(int i='Z';i>='A';i--){
			DECODE_TABLE[i] = (byte)(i-'A');
		}
		for(int i='z';i>='a';i--){
			DECODE_TABLE[i] = (byte)(i-'a'+26);
		}
		for(int i='9';i>='0';i--){
			DECODE_TABLE[i] = (byte)(i-'0'+52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
		
		for(int i=0;i<=25;i++){
			ENCODE_TABLE[i] = (char)('A'+i);
		}
		for(int i=26,j=0;i<=51;i++,j++){
			ENCODE_TABLE[i] = (char)('a'+j);
		}
		for(int i=52,j=0;i<=61;i++,j++){
			ENCODE_TABLE[i] = (char)('0'+j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}
	
	public static String encode(byte[] binaryData)
	{
		String encoded = null;
		
		byte k, l, b1, b2, b3;				
		if ( binaryData == null ){
			encoded = null;
		}
		else{
			// Null input gives null and an empty array gives "". j is the leftover bit count (0, 8
			// or 16), and any leftover adds one padded quartet, so 4 bytes make 8 characters.
			int numberBits = binaryData.length * 8;
			if ( numberBits == 0 ){
				encoded = "";
			}
			else{
				int j = numberBits % 24;
				int numberTriplets = numberBits / 24;
				int numberQuartets;
				if ( j != 0 ){
					numberQuartets = numberTriplets + 1;
				}
				else{
					numberQuartets = numberTriplets;
				}
				char cArray[] = new char[numberQuartets * 4];
				for ( int index = 0,p0=0;index < numberTriplets;index++ ){
					b1 = binaryData[p0++];
					b2 = binaryData[p0++];
					b3 = binaryData[p0++];
					l = (byte)( b2 & 0xf );
					k = (byte)( b1 & 3 );
					byte b4, b5, b6;					
					// Bytes are signed, so >> sign-extends a negative one and the XOR clears those
					// copied bits. For 0xFF, -1 >> 2 ^ 0xc0 casts to 63. "Man" (0x4D 0x61 0x6E)
					// gives indexes 19, 22, 5, 46, which is "TWFu".
					b4 = ( b1 & ~127 ) == 0 ? (byte)( b1 >> 2 ) : (byte)( b1 >> 2 ^ 0xc0 );
					b5 = ( b2 & ~127 ) == 0 ? (byte)( b2 >> 4 ) : (byte)( b2 >> 4 ^ 0xf0 );
					b6 = ( b3 & ~127 ) == 0 ? (byte)( b3 >> 6 ) : (byte)( b3 >> 6 ^ 0xfc );
					cArray[ index * 4 ] = ENCODE_TABLE[ b4 ];
					cArray[ index * 4 + 1 ] = ENCODE_TABLE[ b5 | k << 4] ;
					cArray[ index * 4 + 2 ] = ENCODE_TABLE[ b6 | l << 2 ];
					cArray[ index * 4 + 3 ] = ENCODE_TABLE[ b3 & 0x3f ];		
				}
				// One leftover byte makes two characters and "==". Two leftover bytes (below) make
				// three characters and one "=".
				if ( j == 8 ){
					b1 = binaryData[binaryData.length - 1];
					k = (byte)( b1 & 3 );
					byte b6;
					b6 = ( b1 & ~127 ) == 0 ? (byte)( b1 >> 2 ) : (byte)( b1 >> 2 ^ 0xc0 );
					cArray[cArray.length - 4] = ENCODE_TABLE[b6];
					cArray[cArray.length - 3] = ENCODE_TABLE[k << 4];
					cArray[cArray.length - 2] = '=';
					cArray[cArray.length - 1] = '=';
				}
				else{
					if ( j == 16 ){
						b1 = binaryData[binaryData.length - 2];
						b2 = binaryData[binaryData.length - 1];
						l = (byte)( b2 & 0xf );
						k = (byte)( b1 & 3 );
						byte b5, b6;						
						b5 = ( b2 & ~127 ) == 0 ? (byte)( b2 >> 4 ) : (byte)( b2 >> 4 ^ 0xf0 );
						b6 = ( b1 & ~127 ) == 0 ? (byte)( b1 >> 2 ) : (byte)( b1 >> 2 ^ 0xc0 );
						cArray[cArray.length - 4] = ENCODE_TABLE[b6];
						cArray[cArray.length - 3] = ENCODE_TABLE[ b5 | k << 4];
						cArray[cArray.length - 2] = ENCODE_TABLE[ l << 2];
						cArray[cArray.length - 1] = '=';
					}
				}
				encoded = new String(cArray);
			}
		}
		return encoded;
	}
	
	// Removes whitespace in place and returns the remaining length
	private static int stripWhitespace(char[] chars){
		int length;
		if(chars==null){
			length = 0;
		}else{
			int base64Number = chars.length;
			int kept = 0;
			// Non-whitespace characters are compacted to the front. Slots past the returned length
			// keep stale characters, which decode never reads.
			for(int i=0;i<base64Number;i++){
				if(!isWhitespace(chars[i])){
					chars[kept++]=chars[i];
				}
			}
			length = kept;
		}
		return length;
	}
	
	public static byte [] decode(String value){
		byte[] data=null;
		if(value!=null){
			char[] base64Data = value.toCharArray();
			// The length is checked after stripping, so line-wrapped input still works. A length
			// not divisible by 4 leaves data null.
			int base64DataLength = stripWhitespace(base64Data);
			if(base64DataLength%4==0){
				int numberFourGroups = base64DataLength/4;
				// Input that is empty after stripping decodes to an empty array.
				if(numberFourGroups==0){
					data = new byte[0];
				}else{
					data = new byte[numberFourGroups*3];
					int dataIndex = 0,base64DataIndex = 0;
					// Every group but the last must be four alphabet characters. '=' has no table
					// entry, so padding before the final group returns null.
					for(int i=0;i<numberFourGroups - 1;i++){
						byte b0R,b1R,b2R,b3R;
						char a1, a2, a3, a4;
						a1 = base64Data[base64DataIndex++];
						if ( isBase64Char(a1) == false ){
							return null;
						}
						a2 = base64Data[base64DataIndex++];
						if ( isBase64Char(a2) == false ){
							return null;
						}
						a3 = base64Data[base64DataIndex++];
						if ( isBase64Char(a3) == false ){
							return null;
						}
						a4 = base64Data[base64DataIndex++];
						if ( isBase64Char( a4 ) == false ){
							return null;
						}
						b0R = DECODE_TABLE[a1];
						b1R = DECODE_TABLE[a2];
						b2R = DECODE_TABLE[a3];
						b3R = DECODE_TABLE[a4];
						
						// Each value is 0..63, and the byte cast keeps only the low 8 bits of each
						// combination.
						data[dataIndex++] = (byte)( b0R << 2 | b1R >> 4 );
						data[dataIndex++] = (byte)(( b1R&15) << 4 | (b2R>>2)&15 );
						data[dataIndex++] = (byte)( (b2R << 6) | b3R );
					}
					
					char a1, a2, a3, a4;
					a1 = base64Data[base64DataIndex++];
					if ( isBase64Char(a1) == false ){
						return null;
					}
					a2 = base64Data[base64DataIndex++];
					if ( isBase64Char(a2) == false ){
						return null;
					}
					byte b0R = DECODE_TABLE[a1];
					byte b1R = DECODE_TABLE[a2];
					a3 = base64Data[base64DataIndex++];
					a4 = base64Data[base64DataIndex++];
					if ( isBase64Char( a3) == true && isBase64Char( a4 ) == true ){
						byte b2R = DECODE_TABLE[a3];
						byte b3R = DECODE_TABLE[a4];
						
						data[dataIndex++] = (byte)( b0R << 2 | b1R >> 4 );
						data[dataIndex++] = (byte)(( b1R&15) << 4 | (b2R>>2)&15 );
						data[dataIndex++] = (byte)( (b2R << 6) | b3R );
						
						return data;
					}else{
						// "xx==" carries one byte, and the leftover low bits of b1R must be zero.
						// "Zg==" (25, 32) decodes to 102, but "Zh==" returns null.
						if(isPadding(a3) == true && isPadding(a4)==true){
							if((b1R&15)!=0){
								return null;
							}
							byte[] tmp = new byte[ (numberFourGroups-1)*3+1];
							System.arraycopy(data, 0, tmp, 0, (numberFourGroups-1)*3);
							tmp[dataIndex] = (byte)(b0R<<2|b1R>>4);
							return tmp;
						}else{
							// "xxx=" carries two bytes, and the low 2 bits of the third value must
							// be zero.
							if(isBase64Char(a3)==true && isPadding(a4)==true){
								byte b2R = DECODE_TABLE[a3];
								if((b2R&3)!=0){
									return null;
								}
								byte[] tmp = new byte[(numberFourGroups - 1) * 3 + 2];
								System.arraycopy(data, 0, tmp, 0, (numberFourGroups - 1) * 3);
								tmp[dataIndex++] = (byte)(b0R << 2 | b1R >> 4);
								tmp[dataIndex++] = (byte)((b1R & 15) << 4 | b2R >> 2 & 15);
								return tmp;
							}else{
								return null;
							}
						}
					}
				}
			}
		}
		return data;
	}
	
	private static boolean isWhitespace(char ch){
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}
	
	private static boolean isPadding(char o){
		return o == '=';
	}
	
	private static boolean isBase64Char(char o){
		// The < 128 check keeps non-ASCII characters from indexing past the 128-entry decode
		// table.
		return o < 128 && DECODE_TABLE[o] != -1;
	}
}
