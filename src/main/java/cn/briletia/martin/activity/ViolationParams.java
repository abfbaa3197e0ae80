/*
 * Holds a display label and a CarInfo, both set once by the constructor and only read afterwards.
 */
package cn.briletia.martin.activity;

import cn.briletia.martin.drivinglicense.CarInfo;

class ViolationParams {
    final VehicleViolations violations;
    private CarInfo carInfo;

    public ViolationParams(VehicleViolations violations, String label, CarInfo carInfo) {
        this.violations = violations;
        this.label = label;
        this.carInfo = carInfo;
    }

    public String getLabel() {
        return label;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    private String label;
}
