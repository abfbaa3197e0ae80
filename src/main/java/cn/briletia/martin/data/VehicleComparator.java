/*
 * Orders Vehicle objects in ascending order by rank, then by report count, then by update time,
 * casting both arguments to Vehicle.
 */
package cn.briletia.martin.data;

import java.util.Comparator;

final class VehicleComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareVehicles((Vehicle) lhs, (Vehicle) rhs);
    }

    public int compareVehicles(Vehicle lhs, Vehicle rhs) {
        int cmp = 0;
        // For example, ranks 2 and 5 give -3, so the first vehicle sorts first whatever its count.
        int rank = lhs.rank - rhs.rank;
        int count = lhs.getCount() - rhs.getCount();
        if (rank != 0) {
            cmp = rank;
        } else if (count != 0) {
            cmp = count;
        } else {
            //here: both rank and count are 0
            cmp = lhs.updateTime < rhs.updateTime ? -1 : (lhs.updateTime == rhs.updateTime ? 0 : 1);
        }
        return cmp;
    }

}
