/*
 * Keeps an in-memory queue of pulse records and debits, persists it to the app file flag.png and
 * uploads it with the DATA_SAVE API call. read() must run first to create or load the shared pulse
 * object, because size, addDebit, addPulse and pulse lock on it and assume it is non-null. The
 * saving flag ties upload and cleanup together: items are marked 1 before sending, so only those
 * are dropped after a successful reply.
 */
package com.velvitix.minibay.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.data.entity.Debit;
import com.velvitix.minibay.data.entity.Pulse;
import com.velvitix.minibay.data.entity.PulseData;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.DataUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PULSE {
	
	/**
	 * Shared state for every method here, and also the monitor each of them synchronizes on.
	 */
	public static Pulse pulse;
	
	/**
	 * Read pulse data from file, if not exist, an empty pulse is created in memory
	 * 
	 * @return whether the file exist and contains pulse data
	 */
	public static boolean read() {
		boolean result = true;
		// An already loaded, non-empty queue is kept as is; a null or empty one is reloaded from
		// the file, replacing the in-memory object.
		if (pulse != null && size() > 0) {
			result = true;
		} else {
			if (!DataUtil.existAppFile("flag.png")) {
				pulse = new Pulse();
				pulse.pulselist = new ArrayList<PulseData>();
				pulse.debitlist = new ArrayList<Debit>();
				result = false;
			} else {
				String data = DataUtil.decryptDecompress(DataUtil.readAppFile("flag.png"));
				pulse = DataUtil.fromJson(data, Pulse.class);
				// Returns true only when the file yields at least one pulse record or debit.
				if (pulse.pulselist.size() > 0 || pulse.debitlist.size() > 0) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Clear pulse data from file 
	 */
	public static void clear() {
		// Does nothing before read() has created the queue; otherwise the file and both lists are
		// cleared together under the lock.
		if (pulse != null) {
			synchronized (pulse) {
				DataUtil.deleteAppFile("flag.png");
				pulse.debitlist.clear();
				pulse.pulselist.clear();
			}
		}
	}
	
	/**
	 * Counts pulse records plus debits; it locks on pulse, so read() must have run first.
	 */
	public static int size() {
		synchronized (pulse) {
			return (pulse.pulselist.size() + pulse.debitlist.size());
		}
	}
	
	/**
	 * Save pulse data to server asynchronously
	 */
	public static void pulseAsync() {
		// Runs pulse() on a worker through GAME.execute; its result is ignored and done always
		// returns true.
		AsyncWork<Void> work = new AsyncWork<Void>(false) {
			@Override
			public Void start() {
				pulse();
				return null;
			}
			@Override
			public boolean done(Void result) {
				return true;
			}
		};
		GAME.execute(work);
	}
	
	/**
	 * Save pulse data to server
	 * on success only the pulse data that was sent is removed, on failure all pulse data is cleared
	 * 
	 * @return result
	 */
	public static boolean pulse() {
		boolean result = true;
		// With nothing queued no request is made and true is returned.
		if (size() != 0) {
			String pulsedata;
			// Marking and snapshotting happen under one lock, so items added later keep saving 0
			// and are not part of the sent payload.
			synchronized (pulse) {
				Iterator<PulseData> pulseList = pulse.pulselist.iterator();
				while (pulseList.hasNext()) {
					PulseData d = pulseList.next();
					d.saving = 1;
				}
				Iterator<Debit> debitList = pulse.debitlist.iterator();
				while (debitList.hasNext()) {
					Debit d = debitList.next();
					d.saving = 1;
				}
				pulsedata = DataUtil.toJson(pulse);
			}
			// The request goes out after the lock is released, using a copy rebuilt from the JSON
			// snapshot, so adds can continue during the network call.
			BaseResponse res = API.send(APICall.DATA_SAVE, DataUtil.fromJson(pulsedata, Pulse.class));
			// A null reply, null data or false clears everything, including items queued while the
			// request was in flight.
			if (res == null || res.data == null || !res.data.getAsBoolean()) {
				clear();
			} else {
				// On success only items still marked 1 are removed, then what remains is written
				// to the file.
				synchronized (pulse) {
					Iterator<PulseData> pulseList = pulse.pulselist.iterator();
					while (pulseList.hasNext()) {
						PulseData d = pulseList.next();
						if (d.saving == 1) {
							pulseList.remove();
						}
					}
					Iterator<Debit> debitList = pulse.debitlist.iterator();
					while (debitList.hasNext()) {
						Debit d = debitList.next();
						if (d.saving == 1) {
							debitList.remove();
						}
					}
					save();
				}
			}
			// Returns the server's boolean, or false when the reply or its data is null.
			result = res != null && res.data != null ? res.data.getAsBoolean() : false;
		}
		return result;
	}
	
	/**
	 * Save pulse data to file
	 */
	public static void save() {
		if (pulse != null) {
			synchronized (pulse) {
				// Anything annotated Ignore is skipped through JsonExcluder, and null fields are
				// written explicitly.
				Gson gson = new GsonBuilder()
					.addSerializationExclusionStrategy(new JsonExcluder())
					.serializeNulls()
					.create();
				String data = gson.toJson(pulse, Pulse.class);
				DataUtil.saveAppFile("flag.png", data);
			}
		}
	}
	
	/**
	 * Add debit data to pulse
	 * 
	 * @param data
	 */
	public static void addDebit(Debit data) {
		// Resetting the flag keeps a reused debit from being removed as already sent; debits are
		// never deduplicated.
		data.saving = 0;
		synchronized (pulse) {
			pulse.debitlist.add(data);
		}
	}
	
	/**
	 * add pulse data to pulse
	 * 
	 * @param data
	 */
	public static void addPulse(PulseData data) {
		synchronized (pulse) {
			Iterator<PulseData> list = pulse.pulselist.iterator();
			while (list.hasNext()) {
				PulseData d = list.next();
				// At most one earlier entry with the same id and type is removed and the new one
				// is appended at the end, so adding id 5 type 2 twice leaves a single entry.
				if (d.id == data.id && d.type == data.type) {
					list.remove();
					break;
				}
			}
			pulse.pulselist.add(data);
		}
	}
	
}
