/*
 * Shows pending verification records (CrawlRecord) ahead of violations in one list with two view
 * types. Positions below transactions.size() are records and the rest are violations shifted by
 * that size. With 2 records and 5 violations, getCount is 7 and position 3 is violations.get(1).
 * Records are kept one per city, leave on cancel, finishAll or timeout, and the first add starts
 * the activity's refresh timer. Each bind attaches fresh listeners tied to that row's record.
 */
package cn.briletia.martin.activity;

import android.graphics.BitmapFactory;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.drivinglicense.CarInfo;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateFormats;
import cn.briletia.martin.util.MessageViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

class ViolationListAdapter extends BaseAdapter {
	/**
	 * Assigned by reference from the constructor argument; shown after all records.
	 */
	private List violations;
	/**
	 * Only addTransaction adds to this list, so each cityId appears at most once.
	 */
	private List transactions = new ArrayList(); // transactions

	public ViolationListAdapter(VehicleViolations _activity,
			List _violations) {
		this.activity = _activity;
		this.violations = _violations;
	}
	
	/**
	 * Compares the bounds to a 285x200 target, clamped to 0..4. Example: 1500x400 gives integer
	 * ratios 5 and 2, scale 5, log2 about 2.32, so inSampleSize is 2. An image at or below the
	 * target gives scale 0; log(0) is negative infinity, which casts to the minimum int and clamps
	 * to 0.
	 */
	private void calculateSampleSize(BitmapFactory.Options options) {
		if (options == null) {
			return;
		}
		
		final int requiredWidth = 285;
		final int requiredHeight = 200;

		float scale = Math.max(
				(float) (options.outWidth / requiredWidth),
				(float) (options.outHeight / requiredHeight));
		options.inSampleSize = Math.min(Math.max(
				(int) (Math.log(scale) / Math.log(2)), 0), 4);
	}
	
	private void bindTransactionView(View convertView, CrawlRecord transaction) {
		final View okButton = convertView.findViewById(R.id.btn_ok);
		final View cancelButton = convertView.findViewById(R.id.btn_cancel);
		final ImageView image = (ImageView)convertView.findViewById(R.id.image);
		final View verifyLoading = convertView.findViewById(R.id.verify_loading);
		final TextView tips = (TextView)convertView.findViewById(R.id.tips);
		final TextView title = (TextView)convertView.findViewById(R.id.title);
		final EditText code = (EditText)convertView.findViewById(R.id.verify_code);
		// Drops the watcher of the record this view showed before, then clears any code left over.
		code.removeTextChangedListener((TextWatcher) code.getTag());
		// The old watcher is gone at this point, so clearing the field neither sanitizes nor
		// stamps the verify time of either record.
		code.setText("");
		
		title.setText(activity.getCityName(transaction.cityId) + "继续查询，需要输入验证码");
		
		if (transaction.getMessage() != null) {
			tips.setText(transaction.getMessage());
		} else {
			tips.setText("");
		}
		
		String imagePath = transaction.getImagePath();
		
		// A missing path or a file not yet written falls back to the loading drawable.
		if (imagePath != null && (new File(imagePath)).exists()) {
			// read bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the bounds to pick the sample size; the second decodes
			// pixels using it.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			calculateSampleSize(options);
			options.inJustDecodeBounds = false;
			
			// Uses the outHeight from the bounds pass, which is the source height before sampling.
			image.setMinimumHeight(computeImageHeight(options));
			image.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
		} else {
			image.setImageResource(R.drawable.verify_loading);
		}
		
		// set state
		CrawlState state = transaction.getState();
		
		// In-progress states show the spinner and lock input. Any other state, such as
		// PENDING_USER or OVERTIME, enables the field, focuses it and enables OK.
		if (state == CrawlState.RUNNING || state == CrawlState.PENDING_START || state == CrawlState.PENDING_RUN) {
			verifyLoading.setVisibility(View.VISIBLE);
			code.setEnabled(false);
			okButton.setEnabled(false);
		} else {
			verifyLoading.setVisibility(View.GONE);
			code.setEnabled(true);
			code.requestFocus();
			okButton.setEnabled(true);
		}
		// The new watcher is stored in the tag so that the next bind of this recycled view can
		// detach it first.
		SanitizingTextWatcher watcher = new SanitizingTextWatcher(this, transaction, code);
		code.setTag(watcher);
		code.addTextChangedListener(watcher);
		
		// The listeners are recreated on each bind because a recycled row may have shown another
		// record.
		okButton.setOnClickListener(new VerifyOkListener(this, code, transaction));
		cancelButton.setOnClickListener(new VerifyCancelListener(this, transaction, okButton));
		image.setOnClickListener(new VerifyRetryListener(this, transaction));
	}
	
	/**
	 * The minimum is 68dp in pixels, returned unchanged up to density 1.5. Above that, outHeight
	 * is scaled by density/1.5, capped at 2 from density 3: at density 2 a 60px image gives 80px,
	 * and the result never falls below the minimum. With null options, half the minimum times a
	 * scale of at most 2 cannot exceed it, so the minimum is returned.
	 */
	private int computeImageHeight(BitmapFactory.Options options) {
		int originalHeight = DisplayUtils.dip2px(activity, 68);
		float density = DisplayUtils.getDensity(activity);
		
		if (density <= 1.5) {
			return originalHeight;
		}
		
		float scale = density >= 3.0f ? 2.0f : density / 1.5f;
		
		int height = (int) (scale * (options != null ? options.outHeight : originalHeight / 2));
		if (height <= originalHeight) {
			return originalHeight;
		}
		
		return height;
	}
	
	/**
	 * Sets FINISHED before removing, overwriting any state the caller set. Returns whether the
	 * record was present, and false for null.
	 */
	boolean removeTransaction(CrawlRecord t) {
		if (t == null) {
			return false;
		}
		
		t.setState(CrawlState.FINISHED);
		return transactions.remove(t);
	}
	
	/**
	 * Iterates backwards so that remove(i) does not shift unvisited entries. FINISHED and CANCELED
	 * records are dropped. Running or waiting records past maxLifetime become OVERTIME and are
	 * dropped with the keyboard hidden. Null and other states stay. Returns whether anything was
	 * removed.
	 */
	public boolean checkTransactionTimeouts(long maxLifetime) {
		boolean ret = false;
		long duration;
		
		for (int i = transactions.size() - 1; i >= 0; --i) {
			CrawlRecord t = (CrawlRecord)transactions.get(i);
			CrawlState state = t.getState();
			
			Log.d("VehicleViolations", "Timer Check Transaction : " + "Status = " + state + ", DurationTime = " + t.getElapsedTime());
			
			if (state == null) {
				continue;
			}
			
			switch (state) {
			case FINISHED:
			case CANCELED:
				transactions.remove(i);
				ret = true;
				break;
			case RUNNING:
			case PENDING_RUN:
			case PENDING_USER:
				duration = t.getElapsedTime();
				if (duration > maxLifetime) {
					t.setState(CrawlState.OVERTIME);
					
					transactions.remove(i);
					activity.hideKeyboard();
					ret = true;
				}
				
				break;
			default:
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Applies the given state to every record, then empties the list; returns true if there was at
	 * least one record.
	 */
	public boolean finishAll(CrawlState state) {
		for (Object t : transactions) {
			((CrawlRecord)t).setState(state);
		}
		int size = transactions.size();
		transactions.clear();
		return size > 0;
	}

	/**
	 * Rejects null or an already-present record, then drops any other record with the same cityId
	 * before appending.
	 */
	public boolean addTransaction(CrawlRecord t) {
		if (t == null || transactions.contains(t)) {
			return false;
		}
		for (int i = transactions.size() - 1; i >= 0; --i) {
			if (t.cityId == ((CrawlRecord)transactions.get(i)).cityId) {
				transactions.remove(i);
			}
		}
		transactions.add(t);

		// The first add with no timer creates one that runs refreshTask after 1 s and then every
		// 10 s. If schedule rejects the task, the new Timer stays without it.
		if (activity.timer == null) {
			activity.timer = new Timer();
			try {
				activity.timer.schedule(activity.refreshTask, 1000, 10000);
			} catch (IllegalStateException e) {
				// task already scheduled or cancelled
			}
		}
		
		return true;
	}

	public int getCount() {
		return violations.size() + transactions.size();
	}

	public Object getItem(int index) {
		return index < transactions.size() ? transactions.get(index) : violations
				.get(index - transactions.size());
	}

	public long getItemId(int index) {
		return 0;
	}

	/**
	 * Type 0 is a record row and type 1 a violation row, matching the two types from
	 * getViewTypeCount so that recycling stays per type.
	 */
	public int getItemViewType(int position) {
		return position < transactions.size() ? 0 : 1;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);

		if (item instanceof CrawlRecord) {
			CrawlRecord transaction = (CrawlRecord) item;

			// A recycled view is reused only if it already contains verify_item; otherwise the
			// verification layout is inflated.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_item_verify_code, null);
			} else if (convertView.findViewById(R.id.verify_item) == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_item_verify_code, null);
			}
			
			bindTransactionView(convertView, transaction);
		} else {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_item_violation, null);
			} else if (convertView.findViewById(R.id.verify_item) != null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_item_violation, null);
			}
			Violation violation = (Violation) item;

			View unread = convertView.findViewById(R.id.unread);
			View unreadMark = convertView.findViewById(R.id.unread_mark);
			View icArrow = convertView.findViewById(R.id.ic_arrow);
			TextView handled = (TextView) convertView.findViewById(R.id.handled);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView address = (TextView) convertView
					.findViewById(R.id.address);

			// Read rows show only the arrow; unread rows show both unread markers and hide the
			// arrow.
			boolean read = activity.violationDao.isRead(violation.getId());
			unread.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
			unreadMark.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
			icArrow.setVisibility(read ? View.VISIBLE : View.INVISIBLE);

			handled.setText(MessageViewHelper.describeStatus(violation));
			// Handled violations get gray text and all other statuses blue.
			int colorResId = violation.getStatus() == CarInfo.HANDLED ? R.color.listitem_text_gray
					: R.color.listitem_text_blue;
			handled.setTextColor(activity.getResources().getColor(colorResId));

			name.setText(violation.getName());

			// A time of 0 or less leaves the field blank.
			if (violation.getTime() > 0) {
				time.setText(DateFormats.dateFormat.format(new Date(violation
						.getTime())));
			} else {
				time.setText("");
			}

			// The address view displays the fine, turned into text by string concatenation.
			address.setText("" + violation.getFine());
		}

		return convertView;
	}

	/**
	 * The owning screen, used for inflation, city names, the keyboard, the read-state DAO and the
	 * refresh timer.
	 */
	final VehicleViolations activity;
}
