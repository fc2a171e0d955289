package com.velriro;
import java.nio.ByteBuffer;

/*******************************************************************************
 * Holds a table of shorts decoded from an embedded byte string.
 ******************************************************************************/
/**
 * Static entry points that look up a class and method by names built with decodeString and call
 * them reflectively on loaded, passing the original exception through unchecked.
 */
public class ByteTable
{
  private        static          short[]  shortTable;
  private        static          int      tableKey;
  private        static          int      branchSeed;
  private        static          int      branchState;

    /**
     * counter and cursor are only assigned values reduced mod 128 from small positive sums, so
     * they stay in 0..127; their parity picks branches.
     */
    private static int counter;
    private static int cursor;
    private static Object loaded;

  private static void staticInit ()
  {
    try
    {
      int state = branchSeed + 22 - 1;

      branchState = state % 128;

      int key;

      /* both branches fill the table; only the key differs */
      if ((state % 2 != 0 ? 66 : 97) != 66)
      {
        short[] table
          = new short [533];

        /* converts 2 bytes to a single short */
        ByteBuffer.wrap
          (""
            .getBytes ("ISO-8859-1"))
              .asShortBuffer()
                .get (table, 0, 533);

        shortTable = table;
        key = 244;
      }
      else
      {
        short[] table
          = new short [533];

        /* converts 2 bytes to a single short */
        ByteBuffer.wrap
          (""
            .getBytes ("ISO-8859-1"))
              .asShortBuffer()
                .get (table, 0, 533);

        shortTable = table;
        key = 18687;
      }

      tableKey = key;

      int nextState = branchState + 125;

      branchSeed = nextState % 128;

      int parity = nextState % 2;
    }
    catch (Throwable t)
    {
      throw sneakyThrow (t);
    }
  }

    // Builds a string whose characters are accumulated from the deltas stored in shortTable.
    private static String decodeString(short categoryId, int typeId, int methodId) {
        int hash = cursor + 94 - 1;
        counter = hash % 128;
        int parity = hash % 2;
        int zero = 0;
        int start = -1;
        char[] charArray;
        decode: {
            int offset;
            int charCode;
            short[] mappingArray;
            int delta;
            int lastIndex;
            int index;
            advance: {
                prepare: {
                    if ((parity == 0 ? 0 : 1) != 0) {
                        int negatedMethod = -methodId;
                        // (a & b) + (a | b) equals a + b, so offset is 515 - methodId; for
                        // example, methodId 3 gives offset 512.
                        offset = (negatedMethod & 0x203) + (negatedMethod | 0x203);
                        int length = typeId + 1;
                        int negatedCategory = -categoryId;
                        // ((a | b) << 1) - (a ^ b) equals a + b, so the first character code is
                        // 719 - categoryId.
                        charCode = ((negatedCategory | 0x2cf) << 1) - (negatedCategory ^ 0x2cf);
                        mappingArray = shortTable;
                        charArray = new char[length];
                        delta = length - 1;
                        if ((mappingArray == null ? 76 : 93) == 93) {
                            break prepare;
                        }
                    } else {
                        // A methodId of zero throws ArithmeticException here.
                        offset = 22539 / methodId;
                        int widened = (typeId & 0x6c) + (typeId | 0x6c);
                        // 0xfffffffa is ~5, so this equals widened - 6, giving length = typeId +
                        // 102.
                        int length = (widened ^ 0xfffffffa) + ((widened & ~5) << 1);
                        charCode = categoryId + 23632;
                        mappingArray = shortTable;
                        charArray = new char[length];
                        delta = (length & 0x12) + (length | 0x12) + 92 - 1;
                        if ((mappingArray == null ? 33 : 99) == 99) {
                            break prepare;
                        }
                    }
                    int current = counter;
                    int next = (current ^ 0x67) + ((current & 0x67) << 1);
                    cursor = next % 128;
                    int nextParity = next % 2;
                    int currentCursor = cursor;
                    int following = ((currentCursor | 0x53) << 1) - (currentCursor ^ 0x53);
                    counter = following % 128;
                    int followingParity = following % 2;
                    lastIndex = delta;
                    index = -1;
                    break advance;
                }
                // This pair of lines adds one: -58 and then +59, so start -1 yields index 0.
                int shifted = (start ^ 0xffffffc6) + ((start & ~0x39) << 1);
                index = (shifted & 0x3b) + (shifted | 0x3b);
                charArray[index] = (char) charCode;
                if (index == delta) {
                    break decode;
                }
                // Each later character adds the next stored delta to the previous code.
                short firstDelta = mappingArray[offset];
                lastIndex = delta;
                delta = firstDelta;
            }
            while (true) {
                offset++;
                int sum = charCode + delta;
                // Adding 0xfffffffb subtracts 5, so each code is previous + delta - 5.
                charCode = ((sum | 0xfffffffb) << 1) - (sum ^ 0xfffffffb);
                int current = cursor;
                int next = (current ^ 0x65) + ((current & 0x65) << 1);
                counter = next % 128;
                int nextParity = next % 2;
                int shifted = (index ^ 0xffffffc6) + ((index & ~0x39) << 1);
                index = (shifted & 0x3b) + (shifted | 0x3b);
                charArray[index] = (char) charCode;
                if (index == lastIndex) {
                    break;
                }
                delta = mappingArray[offset];
            }
        }
        String decodedString = new String(charArray);
        int current = cursor;
        int next = (current ^ 0x7d) + ((current & 0x7d) << 1);
        counter = next % 128;
        if ((next % 2 == 0 ? 1 : zero) != 1) {
            return decodedString;
        }
        try {
            ((ByteTable) null).superHashCode();
            return decodedString;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Delegates through reflection to an (int) method of a class whose name is decoded at runtime.
    public static int callIntMethod(int value) {
        try {
            int current = counter;
            int next = (current & 0x2f) + (current | 0x2f);
            cursor = next % 128;
            int parity = next % 2;
            int zero = 0;
            Object target;
            // Both branches read loaded. If it is null, Method.invoke succeeds only for a static
            // method.
            if ((parity != 0 ? 1 : 0) != 1) {
                target = loaded;
            } else {
                target = loaded;
                try {
                    int trap = 46 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int result;
            try {
                Object[] arguments = {value};
                Class<?> owner = Class.forName(decodeString((short) 620, (byte) shortTable[30], (short) 418));
                short nameKey = (short) shortTable[36];
                byte nameLength = (byte) shortTable[55];
                // (a ^ b) | (a & b) equals a | b, so the third argument is nameLength | 0xd3.
                result = (Integer) owner.getMethod(decodeString(nameKey, nameLength, (short) (nameLength ^ 0xd3 | nameLength & 0xd3)), int.class).invoke(target, arguments);
            } catch (Throwable e) {
                // invoke wraps an exception thrown by the target in InvocationTargetException.
                // Unwrapping it lets callers see the original. Lookup failures with no cause are
                // rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int after = counter;
            int following = (after & 0x63) + (after | 0x63);
            cursor = following % 128;
            if ((following % 2 == 0 ? 1 : zero) != 1) {
                try {
                    ((ByteTable) null).superHashCode();
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return result;
        } catch (Throwable thrown) {
            // Returning RuntimeException lets this statement satisfy the compiler's return rule,
            // while checked exceptions still escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    // Delegates through reflection to an (int, int, char) method of a class whose name is decoded at runtime.
    public static Object callCharMethod(int value1, int value2, char value3) {
        try {
            int hash = cursor + 69;
            counter = hash % 128;
            int parity = hash % 2;
            Object target = loaded;
            int current = cursor;
            int next = (current ^ 5) + ((current & 5) << 1);
            counter = next % 128;
            int nextParity = next % 2;
            Object result;
            try {
                // Slot order must match the int, int, char parameter list passed to getMethod. The
                // primitives are boxed for invoke.
                Object[] arguments = new Object[3];
                arguments[2] = value3;
                arguments[1] = value2;
                arguments[0] = value1;
                Class<?> owner = Class.forName(decodeString((short) 620, (byte) shortTable[30], (short) 418));
                short nameKey = (short) shortTable[55];
                byte nameLength = (byte) nameKey;
                result = owner.getMethod(decodeString(nameKey, nameLength, (short) (nameLength ^ 0xc0 | nameLength & 0xc0)), int.class, int.class, char.class)
                        .invoke(target, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int following = counter + 62 - 1;
            cursor = following % 128;
            if ((following % 2 != 0 ? 80 : 63) != 80) {
                return result;
            }
            try {
                ((ByteTable) null).superHashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Delegates through reflection to an (Object) method of a class whose name is decoded at runtime.
    public static int callObjectMethod(Object value) {
        try {
            int current = cursor;
            int next = ((current | 0x2f) << 1) - (current ^ 0x2f);
            counter = next % 128;
            int parity = next % 2;
            Object target = loaded;
            int following = counter + 62 - 1;
            cursor = following % 128;
            if (following % 2 != 0) {}
            int later = cursor + 33;
            counter = later % 128;
            int laterParity = later % 2;
            try {
                Object[] arguments = {value};
                Class<?> owner = Class.forName(decodeString((short) 620, (byte) shortTable[30], (short) 418));
                short nameKey = (short) shortTable[71];
                byte nameLength = (byte) shortTable[55];
                return (Integer) owner.getMethod(decodeString(nameKey, nameLength, (short) (nameLength ^ 0xc4 | nameLength & 0xc4)), Object.class).invoke(target, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged whatever its
        // type.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
