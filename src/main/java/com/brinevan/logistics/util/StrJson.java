/*
 * Holds static, lazily loaded district and city lists that Gson parses from a private file or a
 * GBK-encoded asset. The lists are grouped into CityData runs, each marking where one city's
 * districts start and end in the district list. The Context-taking getters must run first to fill
 * hotDistricts, allDistricts, hotCitys and citys. The no-argument getters then return either those
 * lists or the CZBJ set built by setCZBJCitys, depending on isCZBJ. updateCityDistrict edits the
 * loaded district lists in place and rebuilds the city runs, and getCity and the history lookup
 * search citys by city id.
 */
package com.brinevan.logistics.util;

import android.content.Context;

import com.google.gson.Gson;
import com.brinevan.logistics.data.AllDistrictData;
import com.brinevan.logistics.data.AllLogisticsData;
import com.brinevan.logistics.data.CityData;
import com.brinevan.logistics.data.DistrictData;
import com.brinevan.logistics.data.HistoryCityData;
import com.brinevan.logistics.data.ProductData;
import com.brinevan.logistics.data.TCAddressData;
import com.brinevan.logistics.data.TypeData;
import com.brinevan.logistics.data.UpdateCityDistrictData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StrJson {
	/**
	 * Set to true at the end of setCZBJCitys, after CZBJcitys and CZBJAllDistrictData have been
	 * filled, even when the line list was empty.
	 */
	public static boolean isExceFinsh = false;
	private static List<CityData> hotCitys = new ArrayList<CityData>(); // 热门城市集合
	/**
	 * Any value above zero makes getHotDistricts(), getAllDistricts(), getHotCitys() and
	 * getCitys() return the CZBJ data; zero or the initial -1 returns the loaded lists.
	 */
	public static int isCZBJ = -1; // 是否为承载北京地区
	private static List<CityData> citys = new ArrayList<CityData>(); // 城市集合
	private static List<CityData> CZBJcitys = new ArrayList<CityData>(); // 承载北京地区
	private static AllDistrictData CZBJAllDistrictData = new AllDistrictData(); // 承载北京相关的区域数据集合
	private static List<CityData> historyCitys = new ArrayList<CityData>(); // 历史访问城市集合
	private static AllDistrictData hotDistricts;
	private static AllDistrictData allDistricts;
	public static LinkedHashMap<String, AllLogisticsData> logisticsData = null;
	/**
	 * Built-in product type list in JSON form, parsed by getType() into TypeData; each entry pairs
	 * a productTypeId with a productTypeName.
	 */
	public static String pdStrJson = "{\"productType\":[{\"productTypeId\":\"TX31\",\"productTypeName\":\"热轧卷\"},"
			+ "{\"productTypeId\":\"SXJ\",\"productTypeName\":\"酸洗卷\"},{\"productTypeId\":\"TX51\",\"productTypeName\":"
			+ "\"冷轧卷\"},{\"productTypeId\":\"DXJ\",\"productTypeName\":\"镀锌卷\"},{\"productTypeId\":\""
			+ "TX75\",\"productTypeName\":\"马口铁(镀锡)\"},{\"productTypeId\":\"TX72\",\"productTypeName\":\"彩涂卷\"},{\"productTypeId\":\"TX73\""
			+ ",\"productTypeName\":\"电工钢(卷)\"},{\"productTypeId\":\"TX74\",\"productTypeName\":\"其他卷\"},{\"productTypeId\":\"TX101\""
			+ ",\"productTypeName\":\"中板\"},{\"productTypeId\":\"TX102\",\"productTypeName\":\"热轧开平板\"},{\"productTypeId\":\"TX103\",\"productTypeName\":\"酸洗板\"},"
			+ "{\"productTypeId\":\"TX104\",\"productTypeName\":\"冷轧板(盒板)\"},{\"productTypeId\":\"TX105\",\"productTypeName\":\"镀锌板\"},{\"productTypeId\":\"TX111\",\"productTypeName\":\"宽厚板\"},"
			+ "{\"productTypeId\":\"TX106\",\"productTypeName\":\"马口铁(板)\"},{\"productTypeId\":\"TX107\",\"productTypeName\":"
			+ "\"彩涂板\"},{\"productTypeId\":\"TX108\",\"productTypeName\":\"电工钢(板)\"},{\"productTypeId\":\"TX109\",\"productTypeName\":"
			+ "\"其他板\"},{\"productTypeId\":\"TJ11_1\",\"productTypeName\":\"螺纹钢\"},{\"productTypeId\":\""
			+ "TJ11_2\",\"productTypeName\":\"盘螺\"},{\"productTypeId\":\"XC\",\"productTypeName\":\"线材\"},{\"productTypeId\":\""
			+ "TX41\",\"productTypeName\":\"圆钢\"},{\"productTypeId\":\"TX82\",\"productTypeName\":\"工字钢\"},{\"productTypeId\":\"TX83\",\"productTypeName\":"
			+ "\"角钢\"},{\"productTypeId\":\"TX84\",\"productTypeName\":\"槽钢\"},{\"productTypeId\":\"HXG\",\"productTypeName\":\"H型钢\"},"
			+ "{\"productTypeId\":\"TX85\",\"productTypeName\":\"轨梁钢\"},{\"productTypeId\":\"BG\",\"productTypeName\":\"扁钢\"},{\"productTypeId\":\"TX122\",\"productTypeName\":\"钢管\"},"
			+ "{\"productTypeId\":\"TX123\",\"productTypeName\":\"异型管\"},{\"productTypeId\":\"TX91\",\"productTypeName\":\"板坯\"},{\"productTypeId\":\"TX92\",\"productTypeName\":\"方坯\"},"
			+ "{\"productTypeId\":\"TX93\",\"productTypeName\":\"圆坯\"},{\"productTypeId\":\"BX11\",\"productTypeName\":\"不锈钢黑皮卷\"},"
			+ "{\"productTypeId\":\"BX12\",\"productTypeName\":\"不锈钢白皮卷\"},{\"productTypeId\":\"BX13\",\"productTypeName\":\"不锈钢冷轧卷\"},{\"productTypeId\":\"BX14\",\"productTypeName\":\"不锈钢中板\"},"
			+ "{\"productTypeId\":\"BX15\",\"productTypeName\":\"不锈钢开平板\"},{\"productTypeId\":\"BX18\",\"productTypeName\":\"不锈钢分条料\"},"
			+ "{\"productTypeId\":\"BX16\",\"productTypeName\":\"不锈钢冷轧板\"},{\"productTypeId\":\"BX17\",\"productTypeName\":\"其他不锈钢\"},{\"productTypeId\":\"JG11\",\"productTypeName\":"
			+ "\"热轧分条料\"},{\"productTypeId\":\"JG12\",\"productTypeName\":\"冷轧分条料\"},{\"productTypeId\":\"JG13\",\"productTypeName\":\"冷轧小横切板\"},{\"productTypeId\":\"YL001\",\"productTypeName\":"
			+ "\"铁矿石(散装)\"},{\"productTypeId\":\"YL002\",\"productTypeName\":\"煤炭(散装)\"},{\"productTypeId\":\"YL003\",\"productTypeName\":\"焦炭(散装)\"},{\"productTypeId\":\"YL004\",\"productTypeName\":"
			+ "\"铁合金(吨袋装)\"}]}";
	/**
	 * Cached TypeData shared by both getType overloads; the ProductData overload overwrites it.
	 */
	private static TypeData type;

	/**
	 * 指一级区域集合
	 * 
	 * @return
	 */
	public static synchronized AllDistrictData getHotDistricts(Context context,
			boolean isFILE) {
		// Synchronized so concurrent first callers read the source only once; if the read fails
		// the field stays null and the next call reads again, while after a successful read isFILE
		// is ignored.
		if (hotDistricts == null) {
			hotDistricts = readHotDistricts(context, isFILE);
		}
		return hotDistricts;
	}

	/**
	 * 指一级区域集合
	 * 
	 * @return
	 */
	public static synchronized AllDistrictData getAllDistricts(Context context,
			boolean isFILE) {
		// Same lazy, synchronized load as getHotDistricts, but for the full district list; a
		// successful read also fills citys.
		if (allDistricts == null) {
			allDistricts = readAllDistricts(context, isFILE);
		}
		return allDistricts;
	}

	public static TypeData getType() {
		// Parses the built-in JSON only when nothing is cached yet, including anything stored by
		// getType(ProductData).
		if (type == null) {
			type = new Gson().fromJson(pdStrJson, TypeData.class);
		}
		return type;
	}
	public static TypeData getType(ProductData productData){
		// Stores a fresh TypeData built from the supplied product list, so later getType() calls
		// return this list instead of the built-in one.
		type=new TypeData();
		type.setProductType((ArrayList) productData.getProductList());
		return type;
	}

	public static AllDistrictData getHotDistricts() {
		// Can return null if getHotDistricts(Context, boolean) has not loaded the list yet and
		// isCZBJ is not above zero.
		if (StrJson.isCZBJ > 0) {// 非北京地区，返回承载北京地区信息
			return CZBJAllDistrictData;
		} else {
			return hotDistricts;
		}
	}

	public static AllDistrictData getAllDistricts() {
		if (StrJson.isCZBJ > 0) {// 非北京地区，返回承载北京地区信息
			return CZBJAllDistrictData;
		} else {
			return allDistricts;
		}
	}

	//区域
	public static List<CityData> getHotCitys() {
		if (StrJson.isCZBJ > 0) {// 非北京地区，返回承载北京地区信息
			return CZBJcitys;
		} else {
			return hotCitys;
		}

	}

	/**
	 * 设置C-北京地区信息
	 * 
	 * @param tcAddress
	 */
	public static void setCZBJCitys(TCAddressData tcAddress) {
		// Groups consecutive districts of lineList by cityId; for example, ids [A, A, B] give A
		// spanning 0..1 and B spanning 2..2. Same-city districts must be adjacent, or that city
		// gets more than one run.
		CityData city = null;
		CZBJAllDistrictData.setdistrict(tcAddress.lineList);
		CZBJcitys = new ArrayList<CityData>();
		int index = 0;
		for (DistrictData district : tcAddress.lineList) {
			if (CZBJcitys.size() > 0) {
				city = CZBJcitys.get(CZBJcitys.size() - 1);
				if (!district.getCityId().equals(
						city.getDistrict().getCityId())) {
					// When the city id changes, closes the previous run at the index just before
					// the current district.
					city.setEndPosition(index - 1); // 设置上一个数据结束位置
					city = new CityData();
					city.setDistrict(district);
					city.setStartPosition(index); // 初始化下一个数据开始位置
					city.setType(0);
					CZBJcitys.add(city);
				}
			} else {
				city = new CityData(); // 第一次声明对象
				city.setType(0);
				city.setDistrict(district);
				city.setStartPosition(index); // 初始化数据开始位置
				CZBJcitys.add(city);
			}
			index++;
			// The last district closes whichever run is still open, because no later city change
			// will close it.
			if (index >= tcAddress.lineList.size()) {
				city.setEndPosition(index - 1); // 设置最后一个数据结束位置
			}
		}
		isExceFinsh = true;
	}

	/**
	 * 所有城市列表
	 * 
	 * @return
	 */
	public static List<CityData> getCitys() {
		if (StrJson.isCZBJ > 0) {// 非北京地区，返回承载北京地区信息
			return CZBJcitys;
		} else {
			return citys;
		}
	}

	/**
	 * 根据历史记录（最近的九条）获取历史访问城市集合
	 */
	public static List<CityData> getCitys(ArrayList<HistoryCityData> historyCityDatas) {
			// Takes up to the nine newest history entries, walking backwards from the end; with 12
			// entries, j runs from 11 down to 3. Each entry maps to the first CityData in citys
			// with the same city id, unmatched ids are skipped, and isCZBJ is not consulted. The
			// result is also kept for getHistoryCitys().
			historyCitys = new ArrayList<CityData>();
			for (int j = historyCityDatas.size() - 1; j >= (historyCityDatas.size() - 9 >= 0 ? historyCityDatas.size() - 9
					: 0); j--) {
				HistoryCityData historyCity = historyCityDatas.get(j);
				for (int i = 0; i < citys.size(); i++) {
					if (citys.get(i).getDistrict().getCityId()
							.equals(historyCity.getCityId())) {
						historyCitys.add(citys.get(i));
						break;
					}
				}
			}
			return historyCitys;

	}
    public static List<CityData> getHistoryCitys(){
    	return historyCitys;
    }
	/**
	 * 获取一条city信息
	 * 
	 * @param cityId
	 * @return
	 */
	public static CityData getCity(String cityId) {
		// Linear search of citys regardless of isCZBJ; returns null when no city matches,
		// including before readAllDistricts has filled citys.
		for (int i = 0; i < citys.size(); i++) {
			if (citys.get(i).getDistrict().getCityId().equals(cityId)) {
				return citys.get(i);
			}
		}
		return null;
	}
	/**
	 * 读取热门城市集合
	 * @param context
	 * @param isFIle
	 * @return
	 */
	private static AllDistrictData readHotDistricts(Context context,
			boolean isFIle) {

		// Reads the private file hotDistricts.pro with the platform default charset, or the asset
		// hotdistrict as GBK. It joins the lines and parses the text as AllDistrictData, then
		// appends one CityData per run of equal cityId to hotCitys.
		CityData city = null;
		AllDistrictData datas = null;
		BufferedReader reader = null;
		InputStreamReader inputStream = null;
		try {
			if (isFIle) {
				System.out
						.println("--------------读取代码外部－－热门－－区域信息－－－－－－－－－－－－");
				FileInputStream fis = context.openFileInput("hotDistricts.pro");
				inputStream = new InputStreamReader(fis);
			} else {
				// 获取assets的管理器
				inputStream = new InputStreamReader(context.getResources()
						.getAssets().open("hotdistrict"), "GBK");
			}

			reader = new BufferedReader(inputStream);
			String line = "";
			StringBuilder sb = new StringBuilder();
			// Line breaks are dropped while joining, which JSON does not need between tokens.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String strJson = sb.toString();
			datas = new Gson().fromJson(strJson.toString(),
					AllDistrictData.class);
			String cityId_old = "";
			System.out.println(datas.getItem(0).toString());
			// Each run of equal cityId becomes one CityData covering that run; ids [A, B, B] add A
			// at 0..0 and B at 1..2.
			for (int i = 0; i < datas.getCount(); i++) {
				DistrictData district = datas.getItem(i);
				if (district.getCityId().equals(cityId_old)) {
					city.setEndPosition(i);
				} else {
					city = new CityData();
					city.setDistrict(district); // 初始化城市信息
					city.setStartPosition(i); // 区域加载开始位置i
					city.setEndPosition(i);// 区域加载结束位置
					hotCitys.add(city);
					cityId_old = district.getCityId();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the InputStreamReader it wraps; the second
			// close handles a failure before the BufferedReader was created.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return datas;
	}



	/**
	 * 实时更新区域数据
	 * 
	 * @param updateCityDistrictData
	 */
	public static void updateCityDistrict(
			UpdateCityDistrictData updateCityDistrictData) {
		// Needs hotDistricts and allDistricts to be loaded first. Each change goes to both lists,
		// but only the allDistricts result decides whether hotCitys and citys are rebuilt. A "U"
		// change returns false, and replacing one element moves no position, so the runs stay
		// valid.
		boolean isCHANGE_ALL_DISTRICT = false; // 是否修改全部区域集合
		for (int i = 0; i < updateCityDistrictData.getData().size(); i++) {
			UpdateCityDistrictData.ListData item = (UpdateCityDistrictData.ListData) updateCityDistrictData
					.getData().get(i);
			modDistricts(hotDistricts, item.getDistrict(), item.getChangeType());
			if (modDistricts(allDistricts, item.getDistrict(),
					item.getChangeType())) {
				isCHANGE_ALL_DISTRICT = true;
			}
		}
		if (isCHANGE_ALL_DISTRICT) {
			hotCitys = updateCityNum(hotDistricts);
			citys = updateCityNum(allDistricts);
		}
	}

	/**
	 * 批量更改数据
	 * 
	 * @param datas
	 * @param district
	 * @param changeType
	 * @return true 修改整体集合
	 */
	private static boolean modDistricts(AllDistrictData datas,
			DistrictData district, String changeType) {
		// For "A", inserts the district in case-insensitive disShortPy order inside its city's
		// run. For example, with a run [bj, sh], adding cy inserts it at sh's index. If it sorts
		// last it goes right after the run, and if the city is absent nothing is added and false
		// is returned. "U" replaces and "D" removes the first entry with the same districtId; any
		// other change type changes nothing.
		String districtId = district.getDistrictId();
		String cityId = district.getCityId();
		String disShortPy = district.getDisShortPy();
		int seatCityPosition = 0; // 1 表示已找到同一城市的区域
		for (int i = 0; i < datas.getCount(); i++) {
			DistrictData item = datas.getItem(i);
			if (changeType.equals("A")) { // 新增
				if (item.getCityId().equals(cityId)) {
					seatCityPosition = 1;
					if (disShortPy.compareToIgnoreCase(item.getDisShortPy()) < 0) {
						datas.getdistrict().add(i, district);
						return true;
					}
				} else if (seatCityPosition == 1) {
					datas.getdistrict().add(i, district);
					return true;
				}
			} else if (changeType.equals("U")) { // 修改
				if (item.getDistrictId().equals(districtId)) {
					datas.getdistrict().set(i, district);
					return false;
				}
			} else if (changeType.equals("D")) { // 删除
				if (item.getDistrictId().equals(districtId)) {
					datas.getdistrict().remove(i);
					return true;
				}
			}
		}
		// Reached only when the city's run ran to the end of the list with no larger entry, so the
		// district is appended at the end.
		if (seatCityPosition == 1) {
			datas.getdistrict().add(district);// 为最大值
			return true;
		}
		return false;
	}

	/**
	 * 跟进AllDistrictData 更新 城市信息集合
	 * 
	 * @param datas
	 * @return
	 */
	private static ArrayList<CityData> updateCityNum(AllDistrictData datas) {
		// Same grouping as the read methods, but into a new list, so callers replace the old city
		// list instead of appending to it.
		CityData city = null;
		ArrayList<CityData> cityList = new ArrayList<CityData>();
		String cityId_old = "";
		for (int i = 0; i < datas.getCount(); i++) {
			DistrictData district = datas.getItem(i);
			if (district.getCityId().equals(cityId_old)) {
				city.setEndPosition(i);
			} else {
				city = new CityData();
				city.setDistrict(district); // 初始化城市信息
				city.setStartPosition(i); // 区域加载开始位置i
				city.setEndPosition(i);// 区域加载结束位置
				cityList.add(city);
				cityId_old = district.getCityId();
			}
		}
		return cityList;
	}

	/**
	 * 读取全部城市集合
	 * @param context
	 * @param isFIle
	 * @return
	 */
	private static AllDistrictData readAllDistricts(Context context,
			boolean isFIle) {

		// Same steps as readHotDistricts, but reads the file allDistricts.pro or the asset
		// district and appends the city runs to citys.
		CityData city = null;
		AllDistrictData datas = null;
		BufferedReader reader = null;
		InputStreamReader inputStream = null;
		try {
			if (isFIle) {
				System.out
						.println("--------------读取代码外部－－全部－－区域信息－－－－－－－－－－－－");
				FileInputStream fis = context
						.openFileInput("allDistricts.pro");
				inputStream = new InputStreamReader(fis);
			} else {
				// 获取assets的管理器
				inputStream = new InputStreamReader(
						context.getResources().getAssets().open("district"),
						"GBK");
			}
			reader = new BufferedReader(inputStream);
			String line = "";
			StringBuilder sb = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String strJson = sb.toString();
			datas = new Gson().fromJson(strJson.toString(),
					AllDistrictData.class);
			String cityId_old = "";
			System.out.println(datas.getItem(0).toString());
			for (int i = 0; i < datas.getCount(); i++) {
				DistrictData district = datas.getItem(i);
				if (district.getCityId().equals(cityId_old)) {
					city.setEndPosition(i);
				} else {
					city = new CityData();
					city.setDistrict(district); // 初始化城市信息
					city.setStartPosition(i); // 区域加载开始位置i
					city.setEndPosition(i);// 区域加载结束位置
					citys.add(city);
					cityId_old = district.getCityId();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return datas;
	}

}
