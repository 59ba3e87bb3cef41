/*
 * Computes a SHA-1 digest in pure Java and renders bytes as lowercase hex. digest pads the
 * message, splits it into 64-byte blocks and loads each block's sixteen big-endian words into the
 * schedule. processBlock then expands the schedule and mixes it into the five-word state, and the
 * final state is written out as 20 big-endian bytes. The state and schedule arrays are instance
 * fields that each call resets and overwrites, so one instance computes one digest at a time.
 */
package com.cn21.ecloud.smartphoto.netapi.util;

public class Sha1Digest {
    // This is the init value for the state (message digest)
    private final int[] initHash = new int[] { 0x67452301, 0xefcdab89,
            0x98badcfe, 0x10325476, 0xc3d2e1f0 };

    // This is the state; the sha1 message-digest values stored here at the end
    private int[] state = new int[5];

    // Message schedule
    private int[] schedule = new int[80];

    /**
     * The state is reset to the initial value first, so an instance can be reused for sequential
     * digests.
     */
    private int hashMessage(byte[] msg) {
        // Initialize state from the 160-bit initialization value
        for (int i = 0; i < initHash.length; i++) {
            state[i] = initHash[i];
        }

        // Pad message to a multiple of 512-bit blocks
        byte[] blocks = padMessage(msg);
        // The padded length is always a multiple of 64, so this division has no remainder.
        int numBlocks = blocks.length / 64;

        for (int i = 0; i < numBlocks; i++) {
            for (int j = 0; j < 16; j++) {
                // Block i's word j starts at byte i*64 + j*4.
                schedule[j] = readWordBE(blocks, (i * 64) + (j * 4));
            }
            processBlock();
        }

        // Message Digest is in state. 160 bits.
        return 20;
    }

    private byte[] padMessage(byte[] msg) {
        int numZeroBytes;
        int paddedSize;
        // Padding adds a 0x80 byte, zeros and an 8-byte length so the total is a multiple of 64.
        // For 3 bytes, mod is 3, giving 52 zeros and 3+1+52+8 = 64. For 56 bytes there are 63
        // zeros and 56+1+63+8 = 128. For 60 bytes there are 59 zeros and 60+1+59+8 = 128.
        int mod = msg.length % 64;
        if (mod < 56) {
            numZeroBytes = 55 - mod;
            paddedSize = msg.length - mod + 64;
        } else if (mod == 56) {
            numZeroBytes = 63;
            paddedSize = msg.length + 8 + 64;
        } else {
            numZeroBytes = 63 - mod + 56;
            paddedSize = msg.length + 64 - mod + 64;
        }

        byte[] newMessage = new byte[paddedSize];
        System.arraycopy(msg, 0, newMessage, 0, msg.length); // Copy original
                                                             // message

        // Write a 1 bit, seven 0 bits, and then pad out the rest with 0s
        newMessage[msg.length] = (byte) 0x80; // 0x80 = 128 = 10000000 binary
        for (int i = 0; i < numZeroBytes; i++) {
            newMessage[msg.length + 1 + i] = (byte) 0;
        }

        // The last 8 bytes of the newMessage are the length of the message
        // in bits, big endian
        long paddedLength = ((long) msg.length) * 8;

        // This index is the first of the last eight bytes, where the bit length is stored most
        // significant byte first.
        int i = msg.length + 1 + numZeroBytes;
        newMessage[i + 7] = (byte) (paddedLength & 0xff); // Least significant
        newMessage[i + 6] = (byte) ((paddedLength >> 8) & 0xff);
        newMessage[i + 5] = (byte) ((paddedLength >> 16) & 0xff);
        newMessage[i + 4] = (byte) ((paddedLength >> 24) & 0xff);
        newMessage[i + 3] = (byte) ((paddedLength >> 32) & 0xff);
        newMessage[i + 2] = (byte) ((paddedLength >> 40) & 0xff);
        newMessage[i + 1] = (byte) ((paddedLength >> 48) & 0xff);
        newMessage[i + 0] = (byte) ((paddedLength >> 56)); // Most significant

        return newMessage;
    }

    private int choose(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    /**
     * The unsigned shift brings the high bits around to the low end without sign extension; the
     * calls here use shifts of 1, 5 and 30.
     */
    private int rotateLeft(int word, int numBits) {
        return (word << numBits) | (word >>> (32 - numBits));
    }

    /**
     * Expects schedule[0..15] to hold the current block's words. It extends them to 80 words, runs
     * four 20-round groups that each use a different mixing function and constant, and then adds
     * the result into the state.
     */
    private void processBlock() {
        // Expand W
        for (int t = 16; t <= 79; t++) {
            // Each extra word depends on words 3, 8, 14 and 16 positions back, so the words must
            // be filled in ascending order.
            schedule[t] = rotateLeft(schedule[t - 3] ^ schedule[t - 8]
                    ^ schedule[t - 14] ^ schedule[t - 16], 1);
        }

        // The rounds work on a copy so that the state before the block is still available for the
        // addition at the end.
        int[] work = new int[5];

        for (int i = 0; i < work.length; i++) {
            work[i] = state[i];
        }

        for (int t = 0; t <= 19; t++) {
            int term = rotateLeft(work[0], 5) + choose(work[1], work[2], work[3])
                    + work[4] + schedule[t] + 0x5a827999;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotateLeft(work[1], 30);
            work[1] = work[0];
            work[0] = term;
        }
        for (int t = 20; t <= 39; t++) {
            int term = rotateLeft(work[0], 5) + parity(work[1], work[2], work[3])
                    + work[4] + schedule[t] + 0x6ed9eba1;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotateLeft(work[1], 30);
            work[1] = work[0];
            work[0] = term;
        }
        for (int t = 40; t <= 59; t++) {
            int term = rotateLeft(work[0], 5) + majority(work[1], work[2], work[3])
                    + work[4] + schedule[t] + 0x8f1bbcdc;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotateLeft(work[1], 30);
            work[1] = work[0];
            work[0] = term;
        }
        for (int t = 60; t <= 79; t++) {
            int term = rotateLeft(work[0], 5) + parity(work[1], work[2], work[3])
                    + work[4] + schedule[t] + 0xca62c1d6;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotateLeft(work[1], 30);
            work[1] = work[0];
            work[0] = term;
        }

        // Int addition wraps on overflow, which gives the modulo-2^32 sum that SHA-1 needs.
        for (int i = 0; i < work.length; i++) {
            state[i] += work[i];
        }

        // Zero out schedule array
        for (int i = 0; i < schedule.length; i++) {
            schedule[i] = 0;
        }
    }

    private int readWordBE(byte[] msg, int startIndex) {
        // Read in a 4-byte word
        // Big Endian
        return (((int) msg[startIndex] & 0xff) << 24)
                | (((int) msg[startIndex + 1] & 0xff) << 16)
                | (((int) msg[startIndex + 2] & 0xff) << 8)
                | (((int) msg[startIndex + 3] & 0xff) << 0);
    }

    private void writeWordBE(int word, byte[] msg, int startIndex) {
        // Write an int as a 4-byte word
        // Big Endian
        msg[startIndex] = (byte) (word >>> 24);
        msg[startIndex + 1] = (byte) (word >>> 16);
        msg[startIndex + 2] = (byte) (word >>> 8);
        msg[startIndex + 3] = (byte) (word >>> 0);
    }

    // End processor methods ---------------------------------

    /**
     * 字节转换成<code>String</code>
     */
    private static String byteToHex(byte b) {
        char hexDigit[] = { 
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f' };
        // The byte is widened with its sign, and the & 0x0f masks drop the extra bits: (byte)0xf0
        // gives 'f' then '0'.
        char[] array = { hexDigit[(b >>> 4) & 0x0f], hexDigit[b & 0x0f] };

        return new String(array);
    }

    /**
     * 将字节数组转换成16进制<code>String</code>
     */
    public static String toHex(byte bytes[]) {
        // Each byte becomes two characters, so a 20-byte digest yields 40 hex characters.
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }

        return sb.toString();
    }

    public byte[] digest(byte[] msg) {
        // hashMessage leaves its result in state; its return value is not needed here.
        hashMessage(msg);

        byte[] digest = new byte[20]; // Return 20 bytes

        // Each of the five state words fills four bytes, covering bytes 0 to 19.
        for (int i = 0; i < state.length; i++) {
            writeWordBE(state[i], digest, i * 4);
        }

        return digest;
    }

    public String hexDigest(byte[] msg) {
        return toHex(digest(msg));
    }
    
}
