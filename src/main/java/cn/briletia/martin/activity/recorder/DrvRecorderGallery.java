package cn.briletia.martin.activity.recorder;

import android.content.Context;
import android.widget.ListView;

import cn.briletia.martin.activity.BaseActivity;
import cn.briletia.martin.data.DrivingDataManager;
import cn.briletia.martin.data.RecordItem;
import cn.briletia.martin.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the clips and photos of the recorder's data dir, newest first, each with share and
 * delete. Files the recorder's store has not indexed yet are indexed here.
 */
public class DrvRecorderGallery extends BaseActivity {
	Context context;
	DrivingDataManager recordDao;
	RecordListAdapter adapter;
	/** The listed records by id, so rows show even while the store rebuilds its index. */
	final Map<Long, RecordItem> records = new HashMap<Long, RecordItem>();

	@Override
	protected int getLayoutResId() {
		return R.layout.simple_list;
	}

	@Override
	protected void initViews() {
		super.initViews();
		context = this;
		recordDao = DrivingDataManager.getInstance(this);
		List<Long> ids = new ArrayList<Long>();
		File[] files = new File(DrivingDataManager.dataDir).listFiles();
		if (files != null) {
			for (File f : files) {
				long time = recordDao.parseTime(f.getName());
				if (!f.isFile() || f.length() == 0 || time < 0) continue;
				RecordItem record = recordDao.findItem(time);
				if (record == null) {
					File thumbnail = DrivingDataManager.getFile(recordDao.getThumbnailName(f.getName()),
							DrivingDataManager.thumbnailDir);
					record = new RecordItem(thumbnail, f);
					recordDao.putItem(time, record);
				}
				records.put(time, record);
				ids.add(time);
			}
		}
		Collections.sort(ids, Collections.reverseOrder());
		adapter = new RecordListAdapter(this, ids);
		((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
	}
}
