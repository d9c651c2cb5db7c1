package oracle.repos.tools.cmdline.util;

/**
*
* A queue whose pop function returns null when the queue is empty, without an exception.
* <p>
*
* The interface looks much like the java.util.Stack, but there is no peek.
* Additionally, the pop function can return null without throwing an exception, also unlike the Stack utility, it adds
* to the tail and pops from the head of the list.
**/
public class FIFO
{
  /**
   * Head and tail both -1 means empty. Otherwise the items are m_list[head..tail].
   */
  private int m_head = -1;
  private int m_tail = -1;
  private int m_capacity = 0;
  private Object[] m_list;

  public FIFO()
  {
    this(10);
  }

  public FIFO(int capacity)
  {
    m_capacity = capacity;
    m_list = new Object[m_capacity];
  }

  /**
   * pop the head off the list
   * <p>
   *
   * @return the Object if any, else null
   **/
  public Object pop()
  {
    Object o = null;
    if(m_head <= m_tail &&
      m_head >= 0)
    {
      o = m_list[m_head];
      m_head++;
    }

    // Resetting to -1 when emptied lets the next push start at index 0, reusing space without a
    // resize.
    if(m_head > m_tail)
    {
      m_head = -1;
      m_tail = -1;
    }

    return o;
  }

  /**
   * push the submitted onto the end of the list
   *
   * @param object - thing that is stored
   **/
  public void push(Object object)
  {
    m_tail++;
    // Tail is stepped back so resize sees only the occupied range, then moved forward again past
    // the copied items.
    if(m_tail == m_capacity)
    {
      m_tail--;
      resize();
      m_tail++;
    }
    m_list[m_tail] = object;
    if(m_head == -1)
      m_head++;
  }

  /**
  * ensures there is room for adding one more
  * <p>
  **/
  private void resize()
  {
    int filled = m_tail - m_head + 1;
    int spare = m_capacity - filled;
    int newCapacity = 0;

    // Doubles only when under half the slots are spare, and otherwise compacts at the same size.
    // With capacity 10 and items at 6..9, 4 are filled and 6 spare, so they move to 0..3 and
    // capacity stays 10. With items at 0..9 the capacity becomes 20.
    if(((double) spare / (double) m_capacity) < .5)
    {
      newCapacity = m_capacity * 2;
    }
    else
      newCapacity = m_capacity;

    Object[] newList = new Object[newCapacity];
    System.arraycopy(m_list, m_head, newList, 0, filled);
    m_list = newList;
    m_head = 0;
    m_tail = filled - 1;
    m_capacity = newCapacity;
  }

  private void dump()
  {
    System.out.println("==dump=========================================");
    System.out.println("head: "+m_head);
    System.out.println("tail: "+m_tail);
    System.out.println("capacity: "+m_capacity+" length: "+m_list.length);
    for(int ix=0;ix<m_list.length;ix++)
      System.out.println(ix+" "+m_list[ix]);

    System.out.println("==end dump=====================================");
  }

  /**
   * Checks that pop on an empty queue gives null, then grows a capacity-2 queue through 30 pushes
   * and drains it in order.
   */
  public static void main(String[] args)
  {
    FIFO fifo = new FIFO(2);

    Object o = fifo.pop();
    if(o != null)
    {
      System.out.println("Failed! - Expected null, got: "+o.toString());
    }

    for(int ix=0;ix<30;ix++)
      fifo.push("ZZZZZZZ"+String.valueOf(ix));

    String s = (String)fifo.pop();
    while(s != null)
    {
      System.out.println(s);
      s = (String)fifo.pop();
    }
  }

}
