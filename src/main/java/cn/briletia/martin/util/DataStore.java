/*
 * A process-wide singleton holding a list of CityRule items, lists grouped by key, and a pending
 * list. Each one is created on first access, so the getters never return null. findById scans the
 * items list in order and returns the first rule with a matching id, or null.
 */
package cn.briletia.martin.util;

import cn.briletia.martin.drivinglicense.CityRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStore {
	private static DataStore instance;
	private List items;
	private Map itemsByKey;
	private List pending;

	public static DataStore getInstance() {
		if(DataStore.instance == null) {
			DataStore.instance = new DataStore();
		}

		return DataStore.instance;
	}
	
	public CityRule findById(int id) {
		CityRule result = null;
		List list = getItems();
		for(Object item : list) {
			// Any element that is not a CityRule makes this cast throw ClassCastException.
			CityRule rule = (CityRule) item;
			if(rule.getId() == id) {
				result = rule;
				break;
			}
		}
		return result;
	}
	
	public List getItemsByKey(int key) {
		if(this.itemsByKey == null) {
			this.itemsByKey = new HashMap();
		}

		List list = (List) this.itemsByKey.get(key);

		// An unknown key gets a new empty list stored in the map, so items a caller adds to it are
		// seen by later calls with the same key.
		if(list == null) {
			list = new ArrayList();
			this.itemsByKey.put(key, list);
		}

		return list;
	}
	
	public void reset() {
	}
	
	public List getItems() {
		if(this.items == null) {
			this.items = new ArrayList();
		}
		return this.items;
	}
	
	public List getPending() {
		if(this.pending == null) {
			this.pending = new ArrayList();
		}
		
		return this.pending;
	}
}
