/*
 * Growable object list over an array that starts with 20 slots and gains five more whenever an add
 * finds it full; removals shift later items left to keep them contiguous.
 */
package unnamed;

 /**
 * @description 数组工具类
 * */
 public final class ObjectList
{
    private Object[] items;

    private int size;

    public ObjectList() {
        this(20);
    }

    private ObjectList(final int n) {
        this.items = new Object[n];
    }

    public final Object get(final int n) {
        return this.items[n];
    }

    public final void add(final Object o) {
        if (this.size == this.items.length) {
            final Object[] items = new Object[this.items.length + 5];
            System.arraycopy(this.items, 0, items, 0, this.size);
            this.items = items;
        }
        this.items[this.size++] = o;
    }

    public final void removeAt(final int n) {
        System.arraycopy(this.items, n + 1, this.items, n, this.size - (n + 1));
        // Clears the vacated tail slot so it no longer holds a reference.
        this.items[--this.size] = null;
    }

    public final void remove(final Object o) {
        int n = -1;
        for (int i = 0; i < this.size; ++i) {
            // Matches with equals and removes only the first match; when nothing matches it just
            // prints a message.
            if (this.items[i].equals(o)) {
                n = i;
                break;
            }
        }
        if (n != -1) {
            this.removeAt(n);
            return;
        }
        System.out.println("Wrong in removeElement! do not find the fix Object");
    }

    public final int count() {
        return this.size;
    }

    /**
     * Resets only the count; old references remain in the array until they are overwritten.
     */
    public final void clear() {
        this.size = 0;
    }
}
