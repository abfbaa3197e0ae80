/*
 * View-binding helpers for vehicle and violation screens. They build a brand-and-type label, turn
 * a violation status into a handled or unhandled label, load a car-type image, and wire a Task's
 * listeners to a pull-to-refresh view. On the refresh path, the last-updated label follows
 * task.getLastUpdateTime() through updateLastUpdatedLabel. bindRefresh calls it at once, and
 * PullRefreshListener calls it again after each success.
 */
package cn.briletia.martin.util;

import cn.briletia.common.task.Task;
import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.martin.drivinglicense.Brand;
import cn.briletia.martin.drivinglicense.CarInfo;
import cn.briletia.martin.drivinglicense.CarType;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.pad.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

public class MessageViewHelper {
    public static String buildVehicleTypeText(VehicleInfo vehicleInfo){
        String text = "";
        String brand = "";
        String type = "";
        Brand vehicleBrand = vehicleInfo.getCarBrand();
        CarType vehicleType = vehicleInfo.getCarType();

        if (vehicleBrand != null && vehicleBrand.getName() != null){
            brand = vehicleBrand.getName();
        }
        if (vehicleType != null && vehicleType.getName() != null){
            type = "" + vehicleType.getName();
        }

        // The brand is dropped when the type name already begins with it. Brand "A" with type "A
        // 3" gives "A 3", while type "3" gives "A  3" with two spaces; with no brand, the type
        // alone is used.
        if (brand.length() > 0 && !type.startsWith(brand)){
            text = brand + "  " + type;
        } else {
            text = type;
        }

        return text;
    }

    public static String describeStatus(Violation violation) {
        String text = "";

        if(violation != null && violation.getStatus() != null) {
            // A null violation or status gives an empty string. A status equal to CarInfo.HANDLED
            // by == is handled, and any other status counts as unhandled.
            if(violation.getStatus() == CarInfo.HANDLED) {
                text = "已处理";
            } else {
                text = "未处理";
            }
        }

        return text;
    }

    /**
     * The label is filled at once from the previous update. The listeners call onRefreshComplete() on the pull
     * view on success, failure and error.
     */
    public static void bindRefresh(final Task task, final PullToRefreshBase pullView) {
        updateLastUpdatedLabel(task, pullView);

        task.setTaskListener(new PullRefreshListener(pullView, task));
        task.setErrorListener(new PullFailureListener(pullView));
    }

    public static void loadImage(VehicleInfo vehicle, AsyncImageView imageView) {
        if(imageView != null) {
            if(vehicle!=null && vehicle.getCarType()!=null && vehicle.getCarType().getImageUrl()!=null) {
                // The scale 2.0f is passed as given. If the vehicle, its car type or the image URL
                // is missing, the placeholder drawable is shown instead.
                imageView.loadImage(vehicle.getCarType().getImageUrl(), 2.0f);
            } else {
                imageView.setImageResource(R.drawable.image_loading_medium);
            }
        }
    }

    public static void updateLastUpdatedLabel(Task task, PullToRefreshBase pullView) {
        long lastUpdated = task.getLastUpdateTime();
        String label = null;

        // A time of zero or less means no update has happened yet, so the existing label is left
        // as it is.
        if(lastUpdated > 0) {
            label = DateFormats.dateTimeFormat.format(new Date(lastUpdated));
        }

        if(label != null) {
            pullView.setLastUpdatedLabel("最后更新时间：" + label);
        }
    }
}
