/*
 * Form screen for adding a new vehicle or editing a stored one. onCreate builds a VehicleInfo
 * draft, blank when no vehicle id is passed and otherwise built from the VehicleDao row, and binds
 * the form once DataStore holds city rules. The cities attached to the draft drive most of the
 * screen: their CityRule entries decide which of the plate, engine and body numbers are required
 * and how many trailing characters are asked for. That result appears as label suffixes, input
 * hints, red field marking and save validation. Brand, city and plate-alias choices return through
 * onActivityResult under request codes 105, 106 and 107, while onVehicleTaskSucceeded and
 * onVehicleDeleted record changes in MainPageDataManager and move to the next screen.
 */
package cn.briletia.martin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.ICity;
import cn.briletia.common.util.DateUtils;
import cn.briletia.common.util.TimeUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.data.MainPageDataManager;
import cn.briletia.martin.data.Vehicle;
import cn.briletia.martin.data.VehicleDao;
import cn.briletia.martin.drivinglicense.Brand;
import cn.briletia.martin.drivinglicense.CarType;
import cn.briletia.martin.drivinglicense.CityRule;
import cn.briletia.martin.drivinglicense.VehicleField;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.log.LogManager;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.CityCacheTask;
import cn.briletia.martin.util.DataStore;
import cn.briletia.martin.util.MessageViewHelper;
import cn.briletia.martin.util.PrefUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddVehicle extends BaseFrameActivity {

    /* Views */
    private ViewGroup cityContainer;
    private TextView cityAlias;
    private TextView typeText, timeText;
    private AsyncImageView vehicleImage;

    private EditText engineText;
    private EditText licensePlateText;
    private EditText bodyText;
    private EditText remarkText;

    /**
     * Labels whose text gets a blue "[后N位]" or "[必填]" suffix from showDigitsHint and loses it
     * again in stripHintSuffix; timeRow only ever has its suffix stripped.
     */
    private TextView timeRow, cityLabel, engineLabel, bodyLabel, licensePlateLabel;

    /*
     * 当前编辑的车辆数据
     */
    VehicleInfo draft;

    /**
     * Opened in onCreate, where it loads the vehicle being edited, and closed in onDestroy.
     */
    private VehicleDao vehicleDao;

    /*
     * 编辑模式下 form 是否被修改过
     */
    boolean dirty = false;

    /* 用于监测表单的修改  */
    private TextWatcher textWatcher = new FieldTextWatcher(this);

    /* Data */
    private static Map fieldLabels = new HashMap();

    static {
        // Display names for the three number fields, used to build hints in showHint and toasts in
        // validateField; any other VehicleField maps to null.
        fieldLabels.put(VehicleField.LICENCE_PLATE, "车牌号");
        fieldLabels.put(VehicleField.BODY, "车架号");
        fieldLabels.put(VehicleField.ENGINE, "发动机号");
    }

    /* 输入框最终统一过滤 车牌号，车架号等输入 */
    private InputFilter plateFilter = new PlateNumberInputFilter(this);

    /**
     * The save button is always added; the delete button is added only for an existing vehicle, so
     * draft must already be set when this runs.
     */
    private void updateActionButtons() {
        addBottomButton(R.id.save, R.drawable.btn_save);
        if (isEditing()) {
            addTitleBarButton(R.id.delete, R.drawable.btn_delete_small);
        }
        setCornersRounded();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Date and engine number are always taken from the recognition result; the plate and its
        // alias only when adding, because in edit mode they are locked.
        RecognitionResult result = (RecognitionResult) intent.getSerializableExtra("extra_recog_result");
        if (result != null) {
            timeText.setText(result.registerDate);
            draft.setLicenseDate(result.licenseDate);
            engineText.setText(result.engineNumber);
            if (!isEditing()) {
                cityAlias.setText(result.cityAlias);
                licensePlateText.setText(result.plateNumber);
            }
        }
    }

    /**
     * 验证编辑模式下， 用户输入的发动机号和车架号是否合法，
     * 如果不合法，在文本框中用红笔标注。
     */
    final void markInvalidFields() {

        // Only existing vehicles are checked, so a new form never opens with red fields. An
        // invalid field gets the attention icon on its left and red text; a valid one has its
        // compound drawables cleared and the gray list text color restored.
        if (isEditing()) {
            if (isFieldValid(bodyText, VehicleField.BODY)) {
                bodyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                bodyText.setTextColor(getResources().getColor(R.color.listitem_text_gray));
            } else {
                bodyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_attention_circle_small, 0,
                        0, 0);
                bodyText.setTextColor(Color.RED);
            }


            if (isFieldValid(engineText, VehicleField.ENGINE)) {
                engineText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                engineText.setTextColor(getResources().getColor(R.color.listitem_text_gray));
            } else {
                engineText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_attention_circle_small,
                        0, 0, 0);
                engineText.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Any field that no city of the draft requires is valid. For a required field the length must
     * reach the required trailing count when that count is positive, and in every case must lie
     * between 3 and 25.
     */
    private boolean isFieldValid(TextView field, VehicleField type) {
        boolean valid = true;
        Set requiredFields = collectRequiredFields();
        int len = 0;
        if (field.getText() == null) {
            len = 0;
        } else {
            len = field.length();
        }
        if (requiredFields == null || !requiredFields.contains(type)) {
            return valid;
        } else {
            // 是必填项
            int digits = getRequiredDigits(type);
            // && binds tighter than ||. With 6 required digits, length 5 fails the first test;
            // with digits -1 (full number), length 2 fails only the minimum of 3, and length 26
            // fails the maximum of 25.
            if (digits > 0 && len < digits || len < 3 || len > 25) {
                valid = false;
            }
        }

        return valid;

    }

    /**
     * Edit mode depends on draft.isExisting(), and it is false while draft is still null.
     */
    private boolean isEditing() {
        return draft != null && draft.isExisting();
    }

    /**
     * 点击返回键，如果存在未保存的修改，给予提醒。
     **/
    @Override
    public void onBackPressed() {
        if (dirty) {
            showUnsavedDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showUnsavedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("您有未保存的更改，确认返回吗？");
        builder.setPositiveButton("返回", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match onClick: 105 is the brand/type chooser, 106 the city chooser and 107
        // the alias picker. A 105 result replaces both type and brand before the type row is
        // redrawn, and a null city from 106 is ignored.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            Brand b = (Brand) data.getSerializableExtra("extra_result_brand");
            CarType t = (CarType) data.getSerializableExtra("extra_result_type");

            draft.carType = t;
            draft.carBrand = b;

            showVehicleType();
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            ICity city = (ICity) data.getParcelableExtra("extra_result_city");
            if (city != null) {
                addCity(city.getId());
            }
        } else if (requestCode == 107 && resultCode == RESULT_OK) {
            CityAlias alias = (CityAlias) data.getSerializableExtra("extra_result_alias");
            cityAlias.setText(alias.getAlias());
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // -1 is the default when no vehicle id is passed, and it selects add mode. draft is
        // assigned before super.onCreate; initViews and updateActionButtons call isEditing(),
        // which reads draft.
        int vehicleId = getIntent().getIntExtra("extra_vehicle_id", -1);
        vehicleDao = new VehicleDao(this);

        if (vehicleId == -1) {
            draft = new VehicleInfo();

        } else {
            Vehicle vehicle = vehicleDao.getById(vehicleId);

            if (vehicle == null) {
                // A vehicle id with no stored row closes the screen at once, but super.onCreate is
                // still called first, as Android requires of every onCreate.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }

            draft = new VehicleInfo(vehicle);

        }
        super.onCreate(savedInstanceState);
        // When DataStore holds no city rules, loadCityData starts CityCacheTask instead of binding
        // here. With rules present the form is bound straight away, because required fields and
        // digit hints depend on them.
        if (DataStore.getInstance().getItems().size() == 0) {
            loadCityData();
        } else {
            bindForm();
        }
        String title = isEditing() ? "编辑车辆" : "添加车辆";
        setTitleWithIcon(title, R.drawable.ic_car_brown);
    }

    /**
     * In edit mode the plate and its alias are locked, the stored values are filled in and invalid
     * numbers are marked. In both modes the city and plate labels get "[必填]", which is what digits
     * 0 produces in showDigitsHint.
     */
    final void bindForm() {
        if (isEditing()) {
            licensePlateText.setFocusable(false);
            cityAlias.setEnabled(false);
            fillForm();
            markInvalidFields();
        }
        showDigitsHint(cityLabel, 0);
        showDigitsHint(licensePlateLabel, 0);

        // The setText calls in fillForm fire the text watchers added in edit mode, so the flag is
        // reset afterwards to keep the loaded values from counting as unsaved edits.
        dirty = false;  // 将form 修改标记清空
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vehicleDao.close();
    }

    /**
     * Builds the union of the required fields of every CityRule found for the draft's cities; a
     * city without a rule adds nothing. It returns a new set each time, empty when no city is
     * attached, and never null.
     */
    private Set collectRequiredFields() {
        Set fields = new HashSet();
        Set cityIDs = draft.getCityIds();
        for (Object cityID : cityIDs) {
            int id = (Integer) cityID;
            CityRule rule = DataStore.getInstance().findById(id);
            if (rule != null) {
                fields.addAll(rule.getRequiredFields());
            }
        }
        return fields;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For the type and date entries, the row and its text open the same screen. Chooser
        // results come back in onActivityResult under the request code passed here.
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.type_row:
            case R.id.type_text: {
                Intent i = new Intent(this, ChooseVehicleBrand.class);
                startActivityForResult(i, 105);
            }
            break;
            case R.id.time_row:
            case R.id.time_text:
                showDatePicker();
                break;
            case R.id.delete:
                confirmDelete();
                break;
            case R.id.time_info:
            case R.id.engine_info:
            case R.id.body_info:
                openVehicleNumHelp();
                break;
            case R.id.add_city: {
                Intent intent = new Intent(this, ChooseCity.class);
                intent.putExtra("extra_show_tips", true);
                startActivityForResult(intent, 106);
            }
            break;
            case R.id.city_alias: {
                Intent intent = new Intent(this, ChooseProvinceAlias.class);
                intent.putExtra("extra_choosed_alias", cityAlias.getText().toString());
                startActivityForResult(intent, 107);
            }
            break;
            case R.id.photo:
                Intent intent = new Intent(this, LicensePhotoTake.class);
                startActivityForResult(intent, 107);
                break;
            case R.id.license_plate_text: {
                // In edit mode the plate is locked, so a tap only explains that changing it needs
                // the vehicle to be deleted and added again.
                if (isEditing()) {
                    ToastUtils.makeText(this, "如需更改车牌号，请删除车辆后重新添加").show();
                    break;

                } else {
                    super.onClick(v);
                }

            }
            default:

                break;
        }
    }

    final void deleteVehicle() {
        DeleteVehicleTask task = new DeleteVehicleTask(this, this, draft);
        task.setCallback(new AddVehicleListener(this));
        task.execute();
    }

    private void confirmDelete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("删除")
                .setMessage("您确定要删除这辆车吗？")
                .setPositiveButton("删除", new DialogCancelListener(this))
                .setNegativeButton("取消", null);

        builder.show();
        return;
    }

    /**
     * The info held by the finished task is pushed into MainPageDataManager. Then its violations
     * page opens with no animation, and CLEAR_TOP removes any screens stacked above an existing
     * instance of it. RESULT_OK is set before this screen finishes.
     */
    final void onVehicleTaskSucceeded(VehicleDialogTask task) {

        MainPageDataManager.getInstance(this).addVehicle(task.getInfo(), false);

        Intent intent = new Intent(this, VehicleViolations.class);
        intent.putExtra("extra_vehicle", new Vehicle(task.getInfo()));
        intent.putExtra("extra_fake_verify_header", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Removes the vehicle from MainPageDataManager by the draft's id and returns to
     * ButterflyActivity with CLEAR_TOP. If that activity is already in the task, the flag finishes
     * this screen; there is no finish() call here.
     */
    final void onVehicleDeleted() {
        MainPageDataManager.getInstance(this).removeVehicle(draft.getId());
        setResult(RESULT_OK);
        Intent intent = new Intent(this, ButterflyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    private void loadCityData() {

        // The rule fetch runs with a visible progress indicator, and AddVehicleTaskListener
        // receives the outcome.
        CityCacheTask task = new CityCacheTask(this);
        task.setShowProgress(true);
        task.setCallback(new AddVehicleTaskListener(this));
        task.execute();

    }

    @Override
    protected void initViews() {
        super.initViews();
        cityContainer = (ViewGroup) findViewById(R.id.city_container);
        cityLabel = (TextView) findViewById(R.id.city_label);
        timeRow = (TextView) findViewById(R.id.time_row);
        licensePlateLabel = (TextView) findViewById(R.id.license_plate_label);
        engineLabel = (TextView) findViewById(R.id.engine_label);
        bodyLabel = (TextView) findViewById(R.id.body_label);
        licensePlateText = (EditText) findViewById(R.id.license_plate_text);
        engineText = (EditText) findViewById(R.id.engine_text);
        bodyText = (EditText) findViewById(R.id.body_text);
        typeText = (TextView) findViewById(R.id.type_text);
        timeText = (TextView) findViewById(R.id.time_text);
        remarkText = (EditText) findViewById(R.id.remark_text);
        cityAlias = (TextView) findViewById(R.id.city_alias);
        vehicleImage = (AsyncImageView) findViewById(R.id.image);

        // Body and engine share one filter array: plateFilter runs first, then upper-casing. The
        // plate field also caps input at 7 characters, because its one-character alias lives
        // separately in cityAlias and is joined on in collectInput.
        InputFilter[] filters = {plateFilter, new InputFilter.AllCaps()};
        licensePlateText.setFilters(new InputFilter[]{plateFilter, new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(7)});
        bodyText.setFilters(filters);
        engineText.setFilters(filters);

        updateActionButtons();

        // Text watchers, and with them change tracking for the back-press warning, are attached
        // only for an existing vehicle.
        if (isEditing()) {
            bodyText.addTextChangedListener(textWatcher);
            engineText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_vehicle;
    }

    @SuppressLint("NewApi")
    private void showDatePicker() {
        // A license date of 0 means none has been chosen yet, so the picker opens on the current
        // time.
        long date = draft.getLicenseDate();
        date = (date == 0) ? TimeUtils.now() : date;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        DatePickerDialog dialog = new DatePickerDialog(this,
                new VehicleDateSetListener(this), cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // getDatePicker exists only from Honeycomb on, so older devices get no limits. Newer
        // devices block dates after now and use a fixed constant as the lower bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.getDatePicker().setMinDate(-638997140571l);
        }
        dialog.show();

        String key = "new_license_time";
        // On the first run for this key, the hint suffix on the time row is removed.
        if (PrefUtil.checkFirstRun(this, key)) {
            stripHintSuffix(timeRow);
        }
    }

    private void openVehicleNumHelp() {
        Intent intent = new Intent(this, VehicleNumHelp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    final void refreshCities() {

        // Runs again after every change to the draft's cities. It rechecks the numbers in edit
        // mode, rebuilds one button per city with the city id as tag, then recomputes hints and
        // label suffixes from the new set of rules.
        if (isEditing()) {
            markInvalidFields();
        }

        Set cityIDs = draft.getCityIds();

        // Buttons are rebuilt from scratch on each call, so a change to the city set leaves no
        // stale buttons.
        cityContainer.removeAllViews();

        Iterator ids = cityIDs.iterator();
        while (ids.hasNext()) {
            int id = (Integer) ids.next();
            ICity city = CityManager.getInstance(this).getCityDatabase().getCity(id);
            // A city id that the city database does not know still gets a button, with an empty
            // name.
            String cityName = city != null ? city.getName() : "";
            TextView cityButton = (TextView) getLayoutInflater().inflate(
                    R.layout.item_add_vehicle_city_button, null);
            cityButton.setText(cityName);
            cityButton.setTag(id);
            cityButton.setOnClickListener(new CityClickListener(this));
            cityContainer.addView(cityButton);
        }

        // With exactly one city, a new vehicle whose alias is still blank gets the first character
        // of that city's plate prefix as its alias. In edit mode, or when an alias is already set,
        // nothing changes.
        if (cityIDs.size() == 1) {
            int id = ((Integer) cityIDs.iterator().next()).intValue();
            CityRule rule = DataStore.getInstance().findById(id);
            if (rule != null) {
                if (!isEditing() && cityAlias.getText().length() == 0) {
                    cityAlias.setText(firstCharOf(rule.getPlatePrefix()));
                }
            }
        }

        // Engine and body suffixes are stripped before the loop, so a field no longer required
        // loses its old suffix; the loop adds suffixes back only for fields some city still
        // requires.
        showHint(engineText, VehicleField.ENGINE);
        showHint(bodyText, VehicleField.BODY);
        stripHintSuffix(engineLabel);
        stripHintSuffix(bodyLabel);


        // A required plate always reports 6 digits, so its label reads "[后6位]". A field type
        // outside the three cases leaves label null, and showDigitsHint skips it.
        for (VehicleField field : (Set<VehicleField>) collectRequiredFields()) {
            int digits = getRequiredDigits(field);
            TextView label = null;
            switch (field) {
                case LICENCE_PLATE:
                    label = licensePlateLabel;
                    break;
                case BODY:
                    label = bodyLabel;
                    break;
                case ENGINE:
                    label = engineLabel;
                    break;
                default:
                    break;
            }
            showDigitsHint(label, digits);
        }
    }

    private boolean validateInput() {

        // Checks stop at the first failure, so at most one toast appears. The order is cities,
        // then plate, engine and body, and a null or empty city set is rejected before any field
        // is checked.
        Set cityIDs = draft.getCityIds();
        if (cityIDs == null || cityIDs.size() == 0) {
            ToastUtils.makeText(this, "请选择车辆归属地").show();
            return false;
        }

        if (!validateField(licensePlateText, VehicleField.LICENCE_PLATE)) {
            return false;
        }
        if (!validateField(engineText, VehicleField.ENGINE)) {
            return false;
        }

        if (!validateField(bodyText, VehicleField.BODY)) {
            return false;
        }

        return true;
    }

    private void collectInput() {

        draft.setBodyNumber(bodyText.getText().toString());
        draft.setEngineNumber(engineText.getText().toString());
        draft.setRemark(remarkText.getText().toString());

        String alias = cityAlias.getText().toString();
        String license = licensePlateText.getText().toString();
        // The stored plate is the alias followed by the typed text; alias "A" and text "12345"
        // become "A12345". fillForm splits it back at the first character.
        license = alias.concat(license);

        draft.setLicensePlate(license);
    }

    /**
     * Input is copied into draft before validation, so draft holds the typed values even when
     * validation fails and nothing is submitted.
     */
    private void save() {
        collectInput();
        if (validateInput()) {
            if (isEditing()) {
                submitEdit();
            } else {
                submitNew();
            }
        }
    }

    private void submitNew() {

        AddVehicleTask task = new AddVehicleTask(this, this, draft);
        task.setCallback(new AddVehicleTaskCallback(this, task));
        task.execute();
    }

    private void submitEdit() {

        ModifyVehicleTask task = new ModifyVehicleTask(this, this, draft);
        task.setCallback(new ModifyVehicleTaskCallback(this, task));
        task.execute();
    }

    private void fillForm() {

        showVehicleType();

        refreshCities();
        bodyText.setText(draft.getBodyNumber());
        engineText.setText(draft.getEngineNumber());
        remarkText.setText(draft.getRemark());

        showTime();

        // Reverses collectInput: the first character becomes the alias and the rest goes to the
        // plate field. An empty plate leaves both views untouched.
        String plate = draft.getLicensePlate();
        if (plate.length() > 0) {
            cityAlias.setText(plate.substring(0, 1));
            licensePlateText.setText(plate.substring(1));
        }
    }

    private void showVehicleType() {
        String typeTitle = MessageViewHelper.buildVehicleTypeText(draft);
        if (typeTitle == null || typeTitle.length() == 0) {
            typeTitle = "您还没有选择车型";
        }

        typeText.setText(typeTitle);

        MessageViewHelper.loadImage(draft, vehicleImage);
    }

    final void showTime() {
        if (draft != null) {
            long date = draft.getLicenseDate();
            String hint = date == 0 ?
                    "请选择发照时间" : DateUtils.DATE_FORMAT.format(new Date(date));
            timeText.setText(hint);
        }
    }

    private void addCity(int cityID) {

        // A city that is already attached only triggers a toast. Otherwise the id is added and the
        // whole city block is refreshed.
        Set cityIDs = draft.getCityIds();
        if (cityIDs != null && cityIDs.contains(cityID)) {
            ToastUtils.makeText(this, "该城市已经添加过了").show();
        } else {
            draft.addCityId(cityID);
            refreshCities();
        }
    }

    /**
     * @param label should be editText or textView
     */
    private void stripHintSuffix(TextView label) {
        CharSequence content = label.getText();
        String text = content.toString();

        // Cuts the text at the first '[' and trims it, which also removes the newline that
        // showDigitsHint puts before the bracket. Text without '[' is set back unchanged, so
        // repeated calls leave the label the same.
        int bracket = text.indexOf('[');
        if (bracket >= 0) {
            text = text.substring(0, bracket).trim();
        }

        label.setText(text);
    }

    private void showDigitsHint(TextView label, int digits) {

        if (label != null) {
            // Any old suffix is removed first, so suffixes never pile up. For example, label 发动机号
            // with digits 6 becomes 发动机号, a newline, then [后6位]; digits 0 or -1 give [必填].
            stripHintSuffix(label);

            String origin = label.getText().toString();
            SpannableStringBuilder msg = new SpannableStringBuilder();
            msg.append(origin);
            msg.append("\n[");

            if (digits > 0) {
                msg.append("后" + digits + "位");
            } else {
                msg.append("必填");
            }

            msg.append("]");

            int blue = getResources().getColor(R.color.blue);
            ForegroundColorSpan span = new ForegroundColorSpan(blue);
            // Only the appended part, from the newline on, is blue; the original label keeps its
            // color.
            msg.setSpan(span, origin.length(), msg.length(), 0);
            label.setText(msg);
        }

    }

    private void showHint(TextView field, VehicleField type) {

        String label = (String) fieldLabels.get(type);

        String origin = field.getText().toString();
        // A hint is set only on an empty field. Digits -1 asks for the whole number, a positive
        // count asks for that many trailing characters, and 0, where no city requires the field,
        // marks it optional with 选填.
        if (origin.length() == 0) {
            String hint;
            int digits = getRequiredDigits(type);

            if (digits == -1) {
                hint = "输入完整" + label;
            } else if (digits > 0) {
                hint = "输入" + label + "后" + digits + "位";
            } else {
                hint = "选填";
            }

            field.setHint(hint);
        }

    }

    private int getRequiredDigits(VehicleField type) {

        // Returns 0 when no attached city requires the field. Otherwise it takes the largest count
        // among the cities that require it, but returns -1 at once if any of them has count 0,
        // which means the full number. For example, engine counts 4 and 6 give 6, while 4 and 0
        // give -1 in either order.
        int digits = 0;
        Set cityIDs = draft.getCityIds();
        for (Object cityID : cityIDs) {
            int id = (Integer) cityID;
            CityRule rule = DataStore.getInstance().findById(id);
            if (rule != null) {
                Set fields = rule.getRequiredFields();
                if (fields != null && fields.contains(type)) {
                    int nd = 0;
                    switch (type) {
                        case BODY:
                            nd = rule.getBodyDigits();
                            break;
                        case ENGINE:
                            nd = rule.getEngineDigits();
                            break;
                        case LICENCE_PLATE:
                            nd = 6;
                            break;
                        default:
                            break;
                    }
                    if (nd == 0) {
                        return -1;
                    } else if (nd > digits) {
                        digits = nd;
                    }
                }
            }
        }
        return digits;
    }

    private void logPageEvent() {
        String actionEvent = isEditing() ? "MODIFY_CAR" : "ADD_CAR";
        LogManager.getInstance(this).logEvent(actionEvent, null);
    }

    private boolean validateField(TextView field, VehicleField type) {

        // An optional field may stay empty, but once text is typed even an optional field is
        // checked. For a positive digit count the length must reach that count; for 0 or -1 the
        // text must be non-empty and 3 to 25 long. For example, 2 characters in an optional engine
        // field fail, because its count is 0 and the minimum of 3 applies.
        String text = field.getText().toString();
        String title = (String) fieldLabels.get(type);

        Set requiredFields = collectRequiredFields();
        if (requiredFields == null || !requiredFields.contains(type)) {
            if (text.length() == 0) {
                return true;
            }
        }

        int digits = getRequiredDigits(type);

        String msg = null;
        int len = field.length();

        if (digits > 0) {
            if (len < digits) {
                msg = String.format("请输入%s后%d位", title, digits);
            }
        } else {
            if (len == 0) {
                msg = String.format("请输入%s", title);
            } else {
                if (len < 3 || len > 25) {
                    msg = String.format("%s最少输入后%s位,最多输入%s位",
                            title, 3, 25);
                }
            }
        }

        if (msg != null) {
            ToastUtils.makeText(this, msg).show();
            return false;
        }
        return true;
    }

    private String firstCharOf(String text) {
        // Null is returned as is, a single character stays, and a longer string is cut to its
        // first character.
        if (text == null) {
            text = null;
        } else if (text.length() != 1) {
            text = text.substring(0, 1);
        }
        return text;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page event is logged on every resume, as MODIFY_CAR or ADD_CAR depending on edit
        // mode.
        logPageEvent();

        String key = "enter_vehicle_edit_page";
        if (PrefUtil.checkFirstRun(this, key)) {
        }
    }

    static List specialChars = Arrays.asList('*', '#', '+', '-', '_', '.', ' ');

}
