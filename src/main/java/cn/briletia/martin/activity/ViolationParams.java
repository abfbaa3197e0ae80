package cn.briletia.martin.activity;

import cn.briletia.martin.drivinglicense.CarInfo;

class ViolationParams {
    final VehicleViolations violations;
    private CarInfo carInfo;

    public ViolationParams(VehicleViolations violations, String plateNumber, CarInfo carInfo) {
        this.violations = violations;
        this.plateNumber = plateNumber;
        this.carInfo = carInfo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    private String plateNumber;
}
