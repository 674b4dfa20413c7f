/*
 * Holds a byte sequence as a binary tree in which each Rope node joins two h_2 parts and caches
 * their combined length, the left length and the depth. Indexing, slicing, copying, folding and
 * writing are routed to whichever side or sides a range covers. concatenate keeps trees shallow:
 * results under 128 bytes become one flat array, small right additions merge into the left node's
 * right child, and nodes too short for their depth are rebuilt through RopeBuilder against a
 * Fibonacci table. RopeIterator yields leaves left to right with an explicit stack, and
 * RopeInputStream reads across those leaves with mark, reset and skip.
 */
package app.bytes;

import com.crittercism.eventcodec.h_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

public final class Rope
  extends h_2
{
  // Fibonacci numbers used as the minimum length of a balanced rope of each depth, ending with Integer.MAX_VALUE.
  public static final int[] PRE_COMPUTED_MIN_LENGTHS_BY_DEPTH;

  static
  {
    List<Integer> minLengthByDepth = new ArrayList();

    int x1 = 1;
    int next;
    // x1 seeds the sum, so the table is 1, 2, 3, 5, 8, 13 and so on; the loop stops when the sum
    // overflows int and turns negative, so every stored entry is positive.
    for (int x = 1; x > 0; x = next)
    {
      minLengthByDepth.add(Integer.valueOf(x));
      next = x1 + x;
      x1 = x;
    }

    // The cap gives findFibIndex's binarySearch an entry no smaller than any int length.
    minLengthByDepth.add(Integer.valueOf(2147483647));

    PRE_COMPUTED_MIN_LENGTHS_BY_DEPTH = new int[minLengthByDepth.size()];
    for (int i = 0; i < PRE_COMPUTED_MIN_LENGTHS_BY_DEPTH.length; i++) {
      PRE_COMPUTED_MIN_LENGTHS_BY_DEPTH[i] = ((Integer)minLengthByDepth.get(i)).intValue();
    }
  }

  public final h_2 left;
  public final h_2 right;
  public final int length;
  /**
   * One more than the deeper side's h().
   */
  public final int depth;

  /**
   * Split point: indices below it go to left, and the rest go to right with this value subtracted.
   */
  public final int leftLength;

  /**
   * The byte argument is ignored.
   */
  public Rope(h_2 left, h_2 right, byte unused)
  {
    this(left, right);
  }

  public static h_2 getLeft(Rope rope)
  {
    return rope.left;
  }

  public static h_2 getRight(Rope rope)
  {
    return rope.right;
  }

  /**
   * Returns the shared array, not a copy, so writing into it would change every later lookup.
   */
  public static int[] getMinLengthByDepth()
  {
    return PRE_COMPUTED_MIN_LENGTHS_BY_DEPTH;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof h_2)) {
      return false;
    }
    h_2 otherBytes = (h_2)other;
    if (this.length != otherBytes.b()) {
      return false;
    }
    // Two empty values are equal without iterating, so the leaf loop never starts on empty input.
    if (this.length == 0) {
      return true;
    }
    // A zero hash on either side skips this shortcut; only two differing non-zero hashes reject
    // early.
    int thisHash = this.b_3;
    int otherHash = otherBytes.b_3;
    if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
      return false;
    }

    // walk the leaves of both strings and compare them chunk by chunk
    Iterator<h_2.g_2> thisIterator = new RopeIterator(this, (byte) 0);
    h_2.g_2 thisLeaf = thisIterator.next();
    Iterator<h_2.g_2> otherIterator = new RopeIterator(otherBytes, (byte) 0);
    h_2.g_2 otherLeaf = otherIterator.next();
    int thisOffset = 0;
    int otherOffset = 0;
    int bytesCompared = 0;
    while (true) {
      int thisRemaining = thisLeaf.b() - thisOffset;
      int otherRemaining = otherLeaf.b() - otherOffset;
      // Compares the overlap of the two current leaves: with 5 and 3 bytes left, it compares 3,
      // and the longer leaf resumes at offset 3 on the next pass.
      int chunkLength = Math.min(thisRemaining, otherRemaining);
      // The leaf whose offset is zero acts as receiver and the other passes its offset; at least
      // one offset is zero on every pass because each chunk uses up at least one leaf.
      if (thisOffset == 0 ? !thisLeaf.a(otherLeaf, otherOffset, chunkLength) : !otherLeaf.a(thisLeaf, thisOffset, chunkLength)) {
        return false;
      }
      bytesCompared += chunkLength;
      if (bytesCompared >= this.length) {
        if (bytesCompared != this.length) {
          throw new IllegalStateException();
        }
        return true;
      }
      // Advances whichever leaf ran out, or both when they end together.
      if (chunkLength == thisRemaining) {
        thisLeaf = thisIterator.next();
        thisOffset = 0;
      } else {
        thisOffset += chunkLength;
      }
      if (chunkLength == otherRemaining) {
        otherLeaf = otherIterator.next();
        otherOffset = 0;
        continue;
      }
      otherOffset += chunkLength;
    }
  }

  public static h_2 concatenate(h_2 left, h_2 right)
  {
    int rightLength;
    // An empty side returns the other unchanged and creates no node.
    if ((rightLength = right.b()) == 0)
    {
      return left;
    }
    int leftLength;
    if ((leftLength = left.b()) == 0)
    {
      return right;
    }
    int newLength;
    // Short results are copied flat: 50 + 70 = 120 bytes gives one array with no node.
    if ((newLength = leftLength + rightLength) < 128)
    {
      return concatFlat(left, right);
    }

    if ((left instanceof Rope))
    {
      Rope leftRope = (Rope)left;

      // Repeated small appends grow one flattened right leaf under the same left child instead of
      // adding a level each time.
      if (leftRope.right.b() + rightLength < 128)
      {
        h_2 c = concatFlat(leftRope.right, right);
        return new Rope(leftRope.left, c);
      }

      // Joins right with left's right child first and hangs that under left's left child, rather
      // than putting the whole of left under a new root.
      if ((leftRope.left.h() > leftRope.right.h()) && (leftRope.depth > right.h()))
      {
        Rope rightRope_2 = new Rope(leftRope.right, right);
        return new Rope(leftRope.left, rightRope_2);
      }

    }

    int newDepth = Math.max(left.h(), right.h()) + 1;
    // A plain node is kept when the length meets the table entry for its depth: 130 bytes at depth
    // 9 (needs 89) passes, while at depth 10 (needs 144) it is rebuilt.
    if (newLength >= PRE_COMPUTED_MIN_LENGTHS_BY_DEPTH[newDepth]) {
      return new Rope(left, right);
    }

    RopeBuilder balanceMaker = new RopeBuilder((byte) 0);

    balanceMaker.push(left);
    balanceMaker.push(right);
    // The rightmost piece is on top, so wrapping each popped piece as the left child restores
    // left-to-right order.
    h_2 newRope = balanceMaker.nodes.pop();
    while (!balanceMaker.nodes.isEmpty()) {
      h_2 nextRopePiece = balanceMaker.nodes.pop();

      newRope = new Rope(nextRopePiece, newRope, (byte) 0);
    }

    return newRope;
  }

  /**
   * Copies left to index 0 and right right after it in one new array, then passes the array to
   * h_2.b.
   */
  public static h_2 concatFlat(h_2 left, h_2 right) {
    int nLeft = left.b();
    int nRight = right.b();
    byte[] newBytes = new byte[nLeft + nRight];
    left.a(newBytes, 0, 0, nLeft);
    right.a(newBytes, 0, nLeft, nRight);

    return h_2.b(newBytes);
  }

  /**
   * No balancing happens here; callers choose the shape, and all three cached values are fixed
   * because both sides are final.
   */
  public Rope(h_2 left, h_2 right) {
    this.left = left;
    this.right = right;
    this.leftLength = left.b();
    this.length = (this.leftLength + right.b());
    this.depth = (Math.max(left.h(), right.h()) + 1);
  }

  /**
   * RopeBuilder.push keeps nodes for which this is true whole and splits the others.
   */
  public final boolean i() {
    return this.length >= PRE_COMPUTED_MIN_LENGTHS_BY_DEPTH[this.depth];
  }

  /**
   * Right-side reads subtract leftLength: with leftLength 100, index 130 reads right's byte 30.
   */
  public final byte a(int index) {
    h_2.b(index, this.length);
    if (index < this.leftLength) {
      return this.left.a(index);
    }
    return this.right.a(index - this.leftLength);
  }

  public final h_2 a(int beginIndex, int endIndex)
  {
    int length = h_2.c(beginIndex, endIndex, this.length);

    if (length == 0) {
      return h_2.a;
    }
    // The full range returns this node itself.
    if (length == this.length) {
      return this;
    }

    // A slice inside one side is delegated with shifted indices: with leftLength 100, [120, 150)
    // becomes right's [20, 50).
    if (endIndex <= this.leftLength)
    {
      return this.left.a(beginIndex, endIndex);
    }if (beginIndex >= this.leftLength)
    {
      int beginIndexRightSide = beginIndex - this.leftLength;
      int endIndexRightSide = endIndex - this.leftLength;
    return this.right.a(beginIndexRightSide, endIndexRightSide);
    }

    // A slice across the split joins left's tail and right's head in a new node without
    // rebalancing.
    h_2 leftSide = this.left.a(beginIndex, this.left.b());
    h_2 rightSide = this.right.a(0, endIndex - this.leftLength);

    return new Rope(leftSide, rightSide);
  }

  public final void a(com.crittercism.pblf.g_2 byteOutput) throws IOException
  {
    // Left is written before right to keep byte order.
    this.left.a(byteOutput);
    this.right.a(byteOutput);
  }

  public final String a(Charset charset)
  {
    return new String(d(), charset);
  }

  public final boolean f() {
    int leftPartialState = this.left.a(0, 0, this.leftLength);
    // Left's final state seeds right, so the check runs across the split as one sequence; true
    // only when the end state is zero.
    int rightPartialState = this.right.a(leftPartialState, 0, this.right.b());

    return rightPartialState == 0;
  }

  /**
   * Folds a running value over [offset, offset + length); a straddling range does left's tail,
   * then right from 0: leftLength 100, offset 90, length 20 covers left 90..99, then right 0..9.
   */
  public final int a(int partialHash, int offset, int length)
  {
    int originalEnd = offset + length;
    int leafLength;
    if (originalEnd <= (leafLength = this.leftLength)) {
      return this.left.a(partialHash, offset, length);
    }
    if (offset >= leafLength) {
      return this.right.a(partialHash, offset - leafLength, length);
    }

    int leftRemaining = leafLength - offset;
    int intermediateHash = this.left.a(partialHash, offset, leftRemaining);
    return this.right.a(intermediateHash, 0, length - leftRemaining);
  }

  public final int b()
  {
    return this.length;
  }

  /**
   * Same routing as the three-argument a, using each side's b.
   */
  public final int b(int partialHash, int offset, int length) {
    int originalEnd = offset + length;
    int leafLength;
    if (originalEnd <= (leafLength = this.leftLength)) {
      return this.left.b(partialHash, offset, length);
    }
    if (offset >= leafLength) {
      return this.right.b(partialHash, offset - leafLength, length);
    }

    int leftRemaining = leafLength - offset;
    int intermediateHash = this.left.b(partialHash, offset, leftRemaining);
    return this.right.b(intermediateHash, 0, length - leftRemaining);
  }

  /**
   * A straddling copy writes left's tail into target first, then right's head directly after it.
   */
  public final void b(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
    int originalEndInThis = sourceOffset + numberToCopy;
    int leafLength;
    if (originalEndInThis <= (leafLength = this.leftLength)) {
      this.left.b(target, sourceOffset, targetOffset, numberToCopy);
    }
    else if (sourceOffset >= leafLength) {
      this.right.b(target, sourceOffset - leafLength, targetOffset, numberToCopy);
    }
    else {
      int leftLength = leafLength - sourceOffset;
      this.left.b(target, sourceOffset, targetOffset, leftLength);
      this.right.b(target, 0, targetOffset + leftLength, numberToCopy - leftLength);
    }
  }

  public final com.crittercism.pblf.i_2 g() {
    // The stream starts at the rope's first byte.
    return com.crittercism.pblf.i_2.a(new RopeInputStream());
  }

  public final int h()
  {
    return this.depth;
  }

  /**
   * Stack of pieces with the leftmost at the bottom; concatenate pushes left then right and folds
   * from the top.
   */
  public static final class RopeBuilder
  {
    public final Stack<h_2> nodes = new Stack();

    public RopeBuilder()
    {
    }

    public RopeBuilder(byte unused)
    {
      this();
    }

    public void push(h_2 node)
    {
      // Nodes whose i() is true are merged whole; other Ropes are split and their children pushed
      // left first to keep order.
      if (node.i()) {
        mergeAndPush(node);
      } else {
        if ((node instanceof Rope)) {
          Rope rope = (Rope)node;
          push(Rope.getLeft(rope));
          push(Rope.getRight(rope));
        } else {
          throw new IllegalArgumentException("Has a new type of ByteString been created? Found " + 
            node.getClass());
        }
      }
    }

    public final void mergeAndPush(h_2 node)
    {
      // Limit is the entry one above the size's index: a 100-byte node has index 9 (entry 89), so
      // length is 144.
      int fibonacciIndex = findFibIndex(node.b());
      int length = Rope.getMinLengthByDepth()[(fibonacciIndex + 1)];

      // A top piece shorter than the limit is merged with node instead of sitting beside it.
      if ((!this.nodes.isEmpty()) && (((h_2)this.nodes.peek()).b() < length)) {
        // fibonacciIndex now holds a length, 89 in the 100-byte case.
        fibonacciIndex = Rope.getMinLengthByDepth()[fibonacciIndex];

        h_2 newTree = (h_2)this.nodes.pop();
        // Earlier pieces shorter than that are joined on the left, so byte order holds.
        while ((!this.nodes.isEmpty()) && (((h_2)this.nodes.peek()).b() < fibonacciIndex)) {
          h_2 left = (h_2)this.nodes.pop();
          newTree = new Rope(left, newTree, (byte) 0);
        }

        newTree = new Rope(newTree, node, (byte) 0);

        while (!this.nodes.isEmpty()) { int index = findFibIndex(newTree.b());
          length = Rope.getMinLengthByDepth()[(index + 1)];

          if (((h_2)this.nodes.peek()).b() >= length) {
            break;
          }
          h_2 left = (h_2)this.nodes.pop();
          newTree = new Rope(left, newTree, (byte) 0);
        }

        this.nodes.push(newTree);
      } else {
        this.nodes.push(node);
      }
    }

    /**
     * Returns the index of the largest entry not above numBytes: for 100, binarySearch gives -11,
     * ++ makes -10, and negating minus one gives 9 (entry 89); an exact match keeps its index, and
     * 0 gives -1.
     */
    public static int findFibIndex(int numBytes)
    {
      int fibIndex = Arrays.binarySearch(Rope.getMinLengthByDepth(), numBytes);

      if (fibIndex < 0)
      {
        fibIndex++; fibIndex = -fibIndex - 1;
      }
      return fibIndex;
    }
  }

  public static final class RopeIterator implements Iterator
  {
    /**
     * Rope ancestors whose right subtrees have not been visited yet.
     */
    public final Stack<Rope> stack;
    public h_2.g_2 nextLeaf;

    public RopeIterator(h_2 root, byte unused)
    {
      this(root);
    }

    public RopeIterator(h_2 root)
    {
      this.stack = new Stack();
      // The first leaf is kept even when its c() is true; later such leaves are skipped.
      this.nextLeaf = getLeafByLeft(root);
    }

    public final h_2.g_2 getLeafByLeft(h_2 root)
    {
      h_2 pos = root;
      while ((pos instanceof Rope)) {
        Rope rope = (Rope)pos;
        this.stack.push(rope);
        pos = Rope.getLeft(rope);
      }
      return (h_2.g_2)pos;
    }

    public final h_2.g_2 getNextNonEmptyLeaf()
    {
      while (!this.stack.isEmpty()) {
        // Pops the nearest unvisited ancestor and descends its right subtree to the leftmost leaf.
        h_2.g_2 result = getLeafByLeft(Rope.getRight((Rope)this.stack.pop()));

        if (!result.c()) {
          return result;
        }
      }
      return null;
    }

    public boolean hasNext()
    {
      return this.nextLeaf != null;
    }

    public Object next()
    {
      return takeNextLeaf();
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    public final h_2.g_2 takeNextLeaf()
    {
      if (this.nextLeaf == null)
        throw new NoSuchElementException();
      h_2.g_2 result = this.nextLeaf;
      // Fetches the following leaf ahead of time so hasNext is only a null check.
      this.nextLeaf = getNextNonEmptyLeaf();
      return result;
    }
  }

  public final class RopeInputStream extends InputStream
  {
    public Rope rope;
    public h_2.g_2 current;
    /**
     * Offset inside current; skipped counts bytes in finished leaves, so the absolute offset is
     * skipped + position.
     */
    public int position;
    public int currentLength;
    public int skipped;
    public int markPosition;
    public Rope.RopeIterator iterator;

    public RopeInputStream()
    {
      super();
      rope = Rope.this;
      rewind();
    }

    public int available() throws IOException {
      // With length 300, skipped 256 and position 10, this gives 34.
      int bytesRead = this.skipped + this.position;
      return this.rope.b() - bytesRead;
    }

    public boolean markSupported() {
      return true;
    }

    public void mark(int readAheadLimit) {
      // Stores an absolute offset; readAheadLimit is ignored because reset re-reads from the
      // start.
      this.markPosition = (this.skipped + this.position);
    }

    public synchronized void reset() {
      // Returns to the first leaf, then skips forward markPosition bytes with a null buffer.
      rewind();
      readInto(null, 0, this.markPosition);
    }

    public int read() throws IOException {
      advance();
      if (this.current == null) {
        return -1;
      }
      // The mask keeps byte values in 0..255, apart from the -1 end marker.
      return this.current.a(this.position++) & 0xFF;
    }

    public int read(byte[] buffer, int offset, int length)
    {
      if (buffer == null)
        throw new NullPointerException();
      if ((offset < 0) || (length < 0) || (length > buffer.length - offset))
        throw new IndexOutOfBoundsException();
      return readInto(buffer, offset, length);
    }

    public long skip(long n)
    {
      if (n < 0L) {
        throw new IndexOutOfBoundsException();
      }
      // Clamped because readInto counts in int.
      if (n > 2147483647L) {
        n = 2147483647L;
      }
      return readInto(null, 0, (int)n);
    }

    public final void rewind()
    {
      this.iterator = new Rope.RopeIterator(rope, (byte) 0);
      // The first leaf is taken directly, so an empty one gives currentLength 0 and advance moves
      // past it on the first read.
      this.current = this.iterator.takeNextLeaf();
      this.currentLength = this.current.b();
      this.position = 0;
      this.skipped = 0;
    }

    public final int readInto(byte[] buffer, int offset, int length)
    {
      int lengthLeft = length;
      while (lengthLeft > 0) {
        advance();
        if (this.current == null) {
          // -1 only when nothing was read; a partial read returns its count, and length 0 returns
          // 0.
          if (lengthLeft == length) {
            return -1;
          }
          break;
        }

       int  chunkLength = Math.min(this.currentLength - this.position, lengthLeft);
        // A null buffer only moves position, which skip and reset use.
        if (buffer != null) {
          this.current.a(buffer, this.position, offset, chunkLength);

          offset += chunkLength;
        }
        lengthLeft -= chunkLength;
        this.position += chunkLength;
      }
      return length - lengthLeft;
    }

    public final void advance() {
      // Changes leaf only once the current one is used up; after the last leaf, current becomes
      // null, which readers treat as the end.
      if ((this.current != null) && (this.position == this.currentLength)) {
        this.skipped += this.currentLength;
        this.position = 0;
        if (this.iterator.hasNext()) {
          this.current = this.iterator.takeNextLeaf();
          this.currentLength = this.current.b();
        } else {
          this.current = null;
          this.currentLength = 0;
        }
      }
    }
  }
}
