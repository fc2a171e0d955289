package com.velriro;
import java.nio.ByteBuffer;

/*******************************************************************************
 * Holds a table of shorts decoded from an embedded byte string.
 ******************************************************************************/
public class ByteTable
{
  private        static          short[]  shortTable;
  private        static          int      tableKey;
  private        static          int      branchSeed;
  private        static          int      branchState;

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
      throw rethrow (t);
    }
  }
}
