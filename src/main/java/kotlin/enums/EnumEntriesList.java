/*
 * The list that enumEntries returns: a read-only view of an enum's values array, in order.
 * Written in Java, since Kotlin does not let a class outside the standard library implement the
 * sealed EnumEntries.
 */
package kotlin.enums;

import java.util.AbstractList;

public final class EnumEntriesList<E extends Enum<E>> extends AbstractList<E>
    implements EnumEntries<E> {
  private final E[] entries;

  public EnumEntriesList(E[] entries) {
    this.entries = entries;
  }

  @Override
  public E get(int index) {
    return entries[index];
  }

  @Override
  public int size() {
    return entries.length;
  }
}
