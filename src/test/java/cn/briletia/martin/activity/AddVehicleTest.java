/*
 * Tests the add-vehicle form against the city rules fetched from the server. startForm waits until
 * those rules are bound. pick and addCity stand in for the picker screens: they either run the
 * picker or build its result, then feed it back through receiveResult on the form. Saved vehicles
 * are checked both on the server, by session, and in the local VehicleDao. The three tests cover
 * add, edit and delete with their dialogs, a stored vehicle with an empty plate, and how the rules
 * of several cities combine, including duplicates.
 */
package cn.briletia.martin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.briletia.common.location.CityManager;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.data.Vehicle;
import cn.briletia.martin.data.VehicleDao;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.ProfileHolder;

/** J4: adding a vehicle through the form and its pickers, editing and deleting it. */
public class AddVehicleTest extends AppTestBase {

	private AddVehicle startForm(Intent intent) throws Exception {
		// The plate label gains a bracketed rule once the city list has arrived, so waiting for
		// "[" keeps later checks from seeing an unbound form.
		final AddVehicle form = Robolectric.buildActivity(AddVehicle.class, intent).setup().get();
		// The city rules come from query_city_list before the form is bound.
		waitUntil(() -> ((TextView) form.findViewById(R.id.license_plate_label)).getText().toString().contains("["));
		return form;
	}

	private List<VehicleInfo> serverVehicles() {
		// The server's vehicles for the current session, read directly and not through the app.
		return server.getVehicles(ProfileHolder.getInstance().loadSessionId(RuntimeEnvironment.getApplication()));
	}

	/** Runs the picker that the caller started, taps a row in it and hands the result back. */
	private Activity pick(Activity caller, Class<? extends Activity> picker, int group, int child, boolean thenType) throws Exception {
		// Reads the intent the caller has just started and checks that it targets the expected
		// picker. That picker is then run with this same intent.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(picker.getName(), intent.getComponent().getClassName());
		final BaseListActivity list = (BaseListActivity) Robolectric.buildActivity(picker, intent).setup().get();
		waitUntil(() -> list.adapter != null);
		// Calls the picker's child-click handler directly with the group and child, without laying
		// out a row.
		list.onChildClick((ExpandableListView) list.findViewById(R.id.listview), null, group, child, 0);
		if (thenType) {
			// Picking a brand starts the type picker. Its first row is picked and its result is
			// handed back to the brand list before the brand list's own result is read. That way
			// the brand list's result includes the type.
			pick(list, ChooseVehicleType.class, 0, 0, false);
		}
		// Hands the picker's result code and intent back to the caller, as returning from the
		// picker would.
		shadowOf(caller).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		return list;
	}

	/** Taps "add city" and hands back the city that the city picker would return. */
	private static void addCity(AddVehicle form, int id) {
		// The city picker is not run: its result is built here, under extra_result_city, with the
		// city taken from the city database.
		form.findViewById(R.id.add_city).performClick();
		Intent cityIntent = shadowOf(form).getNextStartedActivity();
		assertEquals(ChooseCity.class.getName(), cityIntent.getComponent().getClassName());
		shadowOf(form).receiveResult(cityIntent, Activity.RESULT_OK,
				new Intent().putExtra("extra_result_city", CityManager.getInstance(form).getCityDatabase().getCity(id)));
	}

	@Test
	public void addEditAndDeleteVehicle() throws Exception {
		AddVehicle form = startForm(new Intent());
		TextView alias = (TextView) form.findViewById(R.id.city_alias);
		TextView plate = (TextView) form.findViewById(R.id.license_plate_text);
		TextView engine = (TextView) form.findViewById(R.id.engine_text);

		// A city from the city picker: 北京 needs the plate and the last 6 of the engine number.
		addCity(form, 1);
		assertEquals("京", alias.getText().toString());
		assertEquals("北京", ((TextView) ((ViewGroup) form.findViewById(R.id.city_container)).getChildAt(0)).getText().toString());
		assertEquals("发动机号\n[后6位]", ((TextView) form.findViewById(R.id.engine_label)).getText().toString());

		// Brand, then type.
		form.findViewById(R.id.type_row).performClick();
		// The brand list must have finished after the type was chosen. Group 0, child 0 in each
		// list gives "本田" and "思域".
		assertTrue(pick(form, ChooseVehicleBrand.class, 0, 0, true).isFinishing());
		String type = ((TextView) form.findViewById(R.id.type_text)).getText().toString();
		assertTrue(type, type.contains("本田") && type.contains("思域"));

		// A short plate fails the rule and nothing is sent.
		plate.setText("A123");
		engine.setText("612345");
		form.findViewById(R.id.save).performClick();
		assertEquals("请输入车牌号后6位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, serverVehicles().size());

		plate.setText("A12345");
		form.findViewById(R.id.save).performClick();
		// A valid save finishes the form only after the server has replied.
		waitUntil(() -> form.isFinishing());
		List<VehicleInfo> saved = serverVehicles();
		assertEquals(1, saved.size());
		VehicleInfo info = saved.get(0);
		assertEquals("京A12345", info.getLicensePlate());
		assertEquals("思域", info.getCarType().getName());
		// After a save, the form opens the new vehicle's violations, passing the server's id in
		// the extra.
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(VehicleViolations.class.getName(), next.getComponent().getClassName());
		assertEquals(info.getId(), ((Vehicle) next.getSerializableExtra("extra_vehicle")).getId());
		final VehicleViolations violations = Robolectric.buildActivity(VehicleViolations.class, next).setup().get();
		// Expects the server's 5 violations for this vehicle, and the same plate in the local
		// store.
		waitUntil(() -> violations.adapter != null && violations.adapter.getCount() == 5);
		VehicleDao dao = new VehicleDao(form);
		assertEquals("京A12345", dao.getById(info.getId()).getLicensePlate());

		// Edit: the plate is locked, the engine number is changed and sent.
		AddVehicle edit = startForm(new Intent().putExtra("extra_vehicle_id", info.getId()));
		assertEquals("编辑车辆", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		TextView editPlate = (TextView) edit.findViewById(R.id.license_plate_text);
		assertEquals("A12345", editPlate.getText().toString());
		assertFalse(editPlate.isFocusable());
		TextView editEngine = (TextView) edit.findViewById(R.id.engine_text);
		// "12" is too short for Beijing's last-6 rule, so the field turns red. "765432" is valid,
		// so the red is cleared.
		editEngine.setText("12");
		assertEquals(Color.RED, editEngine.getCurrentTextColor());
		editEngine.setText("765432");
		assertTrue(editEngine.getCurrentTextColor() != Color.RED);
		// With unsaved changes, back shows a confirmation and the form stays open.
		edit.onBackPressed();
		assertEquals("您有未保存的更改，确认返回吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.save).performClick();
		waitUntil(() -> edit.isFinishing());
		assertEquals("765432", serverVehicles().get(0).getEngineNumber());

		// Delete, after the confirmation.
		AddVehicle delete = startForm(new Intent().putExtra("extra_vehicle_id", info.getId()));
		delete.findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> serverVehicles().isEmpty() && shadowOf(delete).peekNextStartedActivity() != null);
		// The main screen is started after a delete, and the vehicle is gone from the local store
		// too.
		assertEquals(ButterflyActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
		assertNull(dao.getById(info.getId()));
		dao.close();
	}

	@Test
	public void vehicleWithAnEmptyPlateOpensForEditing() throws Exception {
		// Stored only locally, with id 99 and an empty plate, to check that an empty plate still
		// opens the form in edit mode.
		VehicleInfo stored = new VehicleInfo();
		stored.id = 99;
		stored.setLicensePlate("");
		VehicleDao dao = new VehicleDao(RuntimeEnvironment.getApplication());
		dao.add(stored);
		dao.close();
		AddVehicle edit = startForm(new Intent().putExtra("extra_vehicle_id", 99));
		assertEquals("编辑车辆", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		assertEquals("", ((TextView) edit.findViewById(R.id.license_plate_text)).getText().toString());
	}

	@Test
	public void formFollowsTheRulesOfAllItsCities() throws Exception {
		// A vehicle with this plate is put on the server beforehand, so the save at the end is
		// refused as a duplicate.
		VehicleInfo old = new VehicleInfo();
		old.setLicensePlate("沪A67890");
		old.addCityId(2);
		old.setEngineNumber("6789012");
		String session = ProfileHolder.getInstance().getSessionId(RuntimeEnvironment.getApplication());
		ServiceFactory.getVehicleClient().addVehicle(session, old);

		final AddVehicle form = startForm(new Intent());
		// With no city chosen, save stops at the first rule.
		form.findViewById(R.id.save).performClick();
		assertEquals("请选择车辆归属地", ShadowToast.getTextOfLatestToast());

		// 北京 needs the last 6 of the engine number, 上海 all of it: the whole number wins.
		addCity(form, 1);
		addCity(form, 2);
		// Adding city 1 a second time is refused, so the container keeps two cities.
		addCity(form, 1);
		assertEquals("该城市已经添加过了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ViewGroup) form.findViewById(R.id.city_container)).getChildCount());
		TextView engine = (TextView) form.findViewById(R.id.engine_text);
		// The strictest rule across the chosen cities wins: Shanghai's full engine number
		// overrides Beijing's last 6.
		assertEquals("发动机号\n[必填]", ((TextView) form.findViewById(R.id.engine_label)).getText().toString());
		assertEquals("输入完整发动机号", engine.getHint().toString());
		form.findViewById(R.id.city_alias).performClick();
		Intent aliasIntent = shadowOf(form).getNextStartedActivity();
		ChooseProvinceAlias aliases = Robolectric.buildActivity(ChooseProvinceAlias.class, aliasIntent).setup().get();
		((ListView) aliases.findViewById(android.R.id.list)).performItemClick(null, 8, 0);
		shadowOf(form).receiveResult(aliasIntent, shadowOf(aliases).getResultCode(), shadowOf(aliases).getResultIntent());
		assertEquals("沪", ((TextView) form.findViewById(R.id.city_alias)).getText().toString());
		((TextView) form.findViewById(R.id.license_plate_text)).setText("A67890");
		engine.setText("12");
		form.findViewById(R.id.save).performClick();
		// "12" falls below the 3-character minimum, so save shows the range message.
		assertEquals("发动机号最少输入后3位,最多输入25位", ShadowToast.getTextOfLatestToast());

		// A plate that the user already has is refused by the server and the form stays.
		engine.setText("6789012");
		form.findViewById(R.id.save).performClick();
		// The server refuses the duplicate plate. Its list stays at one vehicle and the form does
		// not finish.
		waitUntil(() -> "您已经添加过相同的车辆".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, serverVehicles().size());
		assertFalse(form.isFinishing());
	}
}
