/*
 * Keeps the MOT location service in step with the server's current waybill list.
 * ResolveMOTWaybillInfo compares waybill numbers in the local database with those in the user
 * info. It stops and deletes local-only waybills, starts again the ones present on both sides, and
 * starts and stores new ones. startMOTLocation and closeMOTLocation map waybills to
 * ShippingNoteInfo arrays and call the SDK asynchronously, and the database changes do not wait
 * for the SDK result.
 */
package com.brinevan.logistics.util;

import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.db.DataManager;
import com.brinevan.logistics.db.MOTWaybillData;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: MOTWaybillUtil 
 * @Description: MOT运单服务启停逻辑工具类
 */
public class MOTWaybillUtil {
	public static void ResolveMOTWaybillInfo(Context context, GetUserInfoData userInfo){
		/**
		 * MOT运单启停逻辑
		 */
		//1、获取本地存储的全部运单信息
		List<MOTWaybillData> local_waybill = DataManager.getAllMOTWaybillData(context);
		// Config.DEBUG gates only the console and file logging; the reconciliation below runs
		// either way.
		if(Config.DEBUG){
			System.out.println(">>>> service save waybill num：" + local_waybill.size());
			for (int i = 0; i < local_waybill.size(); i++) {
				System.out.println(">>>>> waybillinfo：" + local_waybill.get(i).toString());
			}
			FileUtils.writeLog("app缓存运单列表:" + local_waybill.size());
		}
		//2、获取当前服务器端时间最新的空闲运单列表
		List<MOTWaybillData> recent_waybill = userInfo.getLoadList();
		if(Config.DEBUG){
			if (recent_waybill == null) {
				System.out.println(">>>> service server waybill num：" + "0");
			} else {
				System.out.println(">>>> service server waybill num：" + recent_waybill.size());
				for (int i = 0; i < recent_waybill.size(); i++) {
					System.out.println(">>>>> waybillinfo：" + recent_waybill.get(i).toString());
				}
			}
			FileUtils.writeLog("server返回运单列表:" + (recent_waybill == null ? 0 : recent_waybill.size()));
		}
		//3、对比当前运单列表与本地存储运单列表
		if(local_waybill.size() == 0){//本地没有运单信息（第一次启动服务时）
			// On a first run with an empty store, every server waybill is started and then saved;
			// with no server waybills nothing happens.
			if(recent_waybill != null && recent_waybill.size() > 0){
				startMOTLocation(context,recent_waybill);
				saveMOTWaybillInfo(context,recent_waybill);
			}
		}else{
			// temp collects server waybills absent locally, keep_waybill those present on both
			// sides, and delete_waybill local ones absent from the server.
			List<MOTWaybillData> temp = new ArrayList<MOTWaybillData>();
			List<MOTWaybillData> keep_waybill = new ArrayList<MOTWaybillData>();
			List<MOTWaybillData> delete_waybill = new ArrayList<MOTWaybillData>();
			if(recent_waybill != null && recent_waybill.size() != 0){
				for (int i = 0; i < recent_waybill.size(); i++) {
					for (int j = 0; j < local_waybill.size(); j++) {
						// A server waybill joins temp only when it mismatches every local entry,
						// which is detected at the last index; a match adds it to keep and ends
						// the scan. Example: local [A,B] and server [B,C] give temp [C], keep [B]
						// and delete [A].
						if(!TextUtils.equals(recent_waybill.get(i).getWaybillNum(), local_waybill.get(j).getWaybillNum())){//本次新的运单
							if(j == (local_waybill.size() - 1)){
								temp.add(recent_waybill.get(i));
							}
						}else{
							// Kept entries are the server's objects, and the stored copy is not
							// updated with them.
							keep_waybill.add(recent_waybill.get(i));
							break;
						}
					}
				}
				for (int i = 0; i < local_waybill.size(); i++) {
					for (int j = 0; j < recent_waybill.size(); j++) {
						// Mirror scan: a local waybill that reaches the last server index without
						// a match goes to delete_waybill.
						if(!TextUtils.equals(local_waybill.get(i).getWaybillNum(), recent_waybill.get(j).getWaybillNum())){//服务器端已失效的运单
							if(j == (recent_waybill.size() - 1)){
								delete_waybill.add(local_waybill.get(i));
							}
						}else{
							break;
						}
					}
				}
				//停用mot的服务(本地存在 服务器不存在)
				if(delete_waybill.size() > 0){
					// The stop request gets the whole list at once, while rows are deleted one at
					// a time by waybill number.
					closeMOTLocation(context,delete_waybill);
					for (int i = 0; i < delete_waybill.size(); i++) {
						DataManager.deleteMOTWaybill(context, delete_waybill.get(i).getWaybillNum());
					}
				}
				//启动原来的定位服务
				if(keep_waybill.size() > 0){
					// Waybills still assigned are started again on every call that reaches this
					// point, not only when they are new.
					startMOTLocation(context,keep_waybill);
				}
				//启动新运单的定位服务
				if(temp.size() > 0){
					startMOTLocation(context,temp);
					for (int i = 0; i < temp.size(); i++) {
						DataManager.addMOTWaybill(context, temp.get(i));
					}
				}
			}else{//本地存在 服务器不存在
				// The server returned null or an empty list, so every stored waybill is stopped
				// and removed.
				if(local_waybill.size() > 0){
					closeMOTLocation(context,local_waybill);
					deleteMOTWaybillInfo(context,local_waybill);
				}
			}
		}
	}
	/**
	 * 开启MOT定位服务
	 * @param context
	 * @param waybill
	 */
	private static void startMOTLocation(Context context,List<MOTWaybillData> waybill){
		//整理运单信息
		ShippingNoteInfo[] shippingnoteinfo = new ShippingNoteInfo[waybill.size()];
		// Each waybill maps, in list order, to a ShippingNoteInfo holding its number, serial, and
		// start and end district area ids.
		for (int i = 0; i < waybill.size(); i++) {
			ShippingNoteInfo temp = new ShippingNoteInfo();
			temp.setShippingNoteNumber(waybill.get(i).getWaybillNum());
			temp.setSerialNumber(waybill.get(i).getSerialNum());
			temp.setStartCountrySubdivisionCode(waybill.get(i).getStartDistrictAreaId());
			temp.setEndCountrySubdivisionCode(waybill.get(i).getEndDistrictAreaId());
			shippingnoteinfo[i] = temp;
		}
		// The listener only logs, and only under Config.DEBUG; a failed start is not retried and
		// is not reflected in the database.
		LocationOpenApi.start(context,shippingnoteinfo,new OnResultListener() {
			
			@Override
			public void onSuccess() {
				if(Config.DEBUG){
					System.out.println(">>>>> mot location sdk start success");
					FileUtils.writeLog("MOT 开启定位成功");
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				if(Config.DEBUG){
					FileUtils.writeLog("MOT 开启定位失败,errorCode：" + errorCode + ",errorMsg：" + errorMsg);
					System.out.println(">>>>>>>>> start mot location start fail,errorCode：" + errorCode + ",errorMsg：" + errorMsg);
				}
			}
		});
	}
	/**
	 * 关闭MOT定位服务
	 * @param context
	 * @param waybill
	 */
	private static void closeMOTLocation(Context context,List<MOTWaybillData> waybill){
		//整理运单信息
		ShippingNoteInfo[] shippingnoteinfo = new ShippingNoteInfo[waybill.size()];
		for (int i = 0; i < waybill.size(); i++) {
			ShippingNoteInfo temp = new ShippingNoteInfo();
			temp.setShippingNoteNumber(waybill.get(i).getWaybillNum());
			temp.setSerialNumber(waybill.get(i).getSerialNum());
			temp.setStartCountrySubdivisionCode(waybill.get(i).getStartDistrictAreaId());
			temp.setEndCountrySubdivisionCode(waybill.get(i).getEndDistrictAreaId());
			shippingnoteinfo[i] = temp;
		}
		// Stops use the same mapping as starts, and a failed stop is likewise only logged.
		LocationOpenApi.stop(context,shippingnoteinfo,new OnResultListener() {

			@Override
			public void onSuccess() {
				if(Config.DEBUG){
					System.out.println(">>>>> mot location sdk close success");
					FileUtils.writeLog("MOT 关闭定位成功");
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				if(Config.DEBUG){
					System.out.println(">>>>>>>>> start mot location close fail,errorCode：" + errorCode + ",errorMsg：" + errorMsg);
					FileUtils.writeLog("MOT 关闭定位失败,errorCode：" + errorCode + ",errorMsg：" + errorMsg);
				}
			}
		});
	}
	
	private static void saveMOTWaybillInfo(Context context,List<MOTWaybillData> waybill){
		for (int i = 0; i < waybill.size(); i++) {
			DataManager.addMOTWaybill(context, waybill.get(i));
		}
	}
	
	private static void deleteMOTWaybillInfo(Context context,List<MOTWaybillData> waybill){
		for (int i = 0; i < waybill.size(); i++) {
			DataManager.deleteMOTWaybill(context, waybill.get(i).getWaybillNum());
		}
	}
}
