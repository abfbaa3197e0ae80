/*
 * Callbacks for record index changes: one item added, or the whole set changed.
 */
package cn.briletia.martin.data;

public interface DataListener{
    void onItemAdded(RecordItem item);
    void onDataChanged();
}
