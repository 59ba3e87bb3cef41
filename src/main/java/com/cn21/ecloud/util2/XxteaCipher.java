/*
 * Packs bytes into little-endian 32-bit words, runs a keyed in-place mixing pass over them and
 * unpacks them back into bytes. decrypt packs its input with an extra trailing word that holds the
 * byte length. It unpacks using the full word count, so the result is always a multiple of 4
 * bytes.
 */
package com.cn21.ecloud.util2;

public class XxteaCipher {


    public static byte[] decrypt(byte[] sourceData,byte[] key) {
        if(sourceData==null || sourceData.length==0 || key==null){
            return null;
        }
        int[] cryptArray = bytesToInts(sourceData,true);
        int[] keyArray = bytesToInts(key,false);

        int[] decryptArray = bteaDecode(cryptArray,keyArray);

        return intsToBytes(decryptArray,false);
    }
    private static int[] bteaDecode(int[] data, int[] key){
        int n = data.length-1;
        int z;
        int y = data[0];
        int sum;
        int mx;
        int e;
        int rounds,p;
        int DELTA = 0x9e3779b9;
        // A single word has nothing to mix with, so the array is returned unchanged.
        if(n<1){
            return data;
        }
        // Keys shorter than four words are zero-padded, because the index p & 3 ^ e always falls
        // in 0 to 3.
        if(key.length < 4){
            int[] Key = new int[4];

            System.arraycopy(key,0,Key,0,key.length);
            key = Key;
        }

        z = data[n];

        sum = 0;
        // Fewer words mean more rounds: 3 words give n=2, so there are 6+52/3=23 rounds.
        rounds  = 6 + 52 /(n+1);

        while (rounds-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for(p = 0;p<n;p++){
                y = data[p+1];
                mx = (((z>>>5) ^ (y<<2)) + ((y>>>3)^(z<<4))) ^ (sum^y) + (key[p & 3 ^ e] ^ z);
                z = data[p] += mx;
            }
            y = data[0];
            mx = (((z>>>5) ^ (y<<2)) + ((y>>>3)^(z<<4))) ^ ((sum^y) + (key[p & 3 ^ e] ^ z));
            z = data[n] += mx;
        }

        return data;
    }



    private static int[] bytesToInts(byte[] b,boolean includeLen){
        // The word count rounds up, so 5 bytes need 2 words. When includeLen is set, one more word
        // holding the value 5 is added.
        int len = ((b.length & 3)==0) ? (b.length >>>2): ((b.length >>>2) + 1);
        int[] intArray;

        if(includeLen){
            intArray = new int[len + 1];
            intArray[len] = b.length;
        }else {
            intArray = new int[len];
        }

        for(int i =0;i<b.length;i++){
            intArray[i>>>2] |= (b[i] & 0x000000ff)<<((i&3)<<3);
        }

        return intArray;
    }

    private static byte[] intsToBytes(int[] iArray,boolean includeLen){
        byte[] bytes;
        int len = iArray.length<<2;
        if(includeLen){
            len = iArray[iArray.length-1];
            if(len> (iArray.length<<2) || len<=0){
                return null;
            }
        }
        bytes = new byte[len];

        for(int i = 0;i<len;i++){
            bytes[i] = (byte)((iArray[i>>>2] >>> ((i&3)<<3)) & 0xff);
        }

        return bytes;
    }
}
