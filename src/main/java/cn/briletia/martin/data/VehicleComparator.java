package cn.briletia.martin.data;

import java.util.Comparator;

final class VehicleComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareVehicles((Vehicle) lhs, (Vehicle) rhs);
    }

    /**
     * Sorts ascending by rank, then getCount, then updateTime. updateTime is compared directly
     * rather than subtracted, so the long difference is never cast to int.
     */
    public int compareVehicles(Vehicle u1, Vehicle u2) {
        int cmp = 0;
        int rank = u1.rank - u2.rank;
        int count = u1.getCount() - u2.getCount();
        if (rank != 0) {
            cmp = rank;
        } else if (count != 0) {
            cmp = count;
        } else {
            //here: both rank and count are 0
            cmp = u1.updateTime < u2.updateTime ? -1 : (u1.updateTime == u2.updateTime ? 0 : 1);
        }
        return cmp;
    }

}
