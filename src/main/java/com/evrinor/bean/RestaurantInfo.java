/*
 * Serializable place record, filled either through plain setters or through text setters
 * (setCompanyname, setPhotoUrls, setJd, setWd, setDistance(String)) that convert strings into the
 * stored form. Sorting uses distance, while equals and hashCode use name plus address, so a hash
 * set holds one place only once even when its distances differ.
 */
package com.evrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 餐厅的详细信息
 */
public class RestaurantInfo implements Serializable, Comparable {
	/**
	 * Starts as an empty RestaurantBaseInfo, so getBiz_ext returns non-null unless
	 * setBiz_ext(null) is called.
	 */
	private RestaurantBaseInfo biz_ext = new RestaurantBaseInfo();
	private List<ImageInfo> photos;// image信息,多图情况参考Image
	private String adname;// 区
	private String tel;// 电话
	private String id;// 该POI的ID
	private String address;// 地址
	private String name;// poi的名字
	private String location;
	private DeepInfo deep_info;//深度信息
	private double distance;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public DeepInfo getDeep_info() {
		return deep_info;
	}

	public void setDeep_info(DeepInfo deep_info) {
		this.deep_info = deep_info;
	}

	public RestaurantBaseInfo getBiz_ext() {
		return biz_ext;
	}

	public void setBiz_ext(RestaurantBaseInfo biz_ext) {
		this.biz_ext = biz_ext;
	}

	public List<ImageInfo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<ImageInfo> photos) {
		this.photos = photos;
	}

	public String getAdname() {
		return adname;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "RestaurantInfo{" + "biz_ext=" + biz_ext + ", photos="
				+ photos + ", adname='" + adname + '\'' + ", tel='" + tel
				+ '\'' + ", id='" + id + '\'' + ", address='" + address + '\''
				+ ", name='" + name + '\'' + ", location='" + location + '\''
				+ '}';
	}

	@Override
	public int compareTo(Object o) {
		// Sorts by ascending distance. Example: 120 compared with 80 gives 1, so the place at 80
		// comes first. Equal distances, or an argument of another type, give 0.
		int k = 0;
		if(o instanceof RestaurantInfo) {
			RestaurantInfo info = (RestaurantInfo) o;
			if(distance>(info.distance)){
				k=1;
			}else if(distance<(info.distance)){
				k=-1;
			}
		}

		return k;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof RestaurantInfo){
			RestaurantInfo temp = (RestaurantInfo) o;
			// This object's name and address must both be non-null; the argument's may be null and
			// then compare unequal.
			if(this.name.equals(temp.name)&&this.address.equals(temp.address))
				return  true;
			else
				return false;
		}
		else
			return false;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: the same name and address give the same hash. A null part counts as
		// 0, so name "A" with a null address hashes to 31 times "A".hashCode().
		int result = name == null ? 0 : name.hashCode();
		return 31 * result + (address == null ? 0 : address.hashCode());
	}
	/** The place's AMap type, e.g. "生活服务;娱乐场所;KTV". */
	private String type;
	/** The place's first photo. */
	private String icon;

	/** Same as setName; the KTV search names the place by it. */
	public void setCompanyname(String name) {
		this.name = name;
	}

	/** The photos from their URLs, comma-joined. */
	public void setPhotoUrls(String photoUrls) {
		// Any earlier photos are replaced. split drops trailing empty pieces and the check skips
		// empty pieces in between, so "a.jpg,,b.jpg," gives two images. The input must be
		// non-null.
		photos = new java.util.ArrayList<ImageInfo>();
		for (String url : photoUrls.split(",")) {
			if (!url.isEmpty()) {
				ImageInfo image = new ImageInfo();
				image.setUrl(url);
				photos.add(image);
			}
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The latitude part of location ("longitude,latitude"). */
	public void setWd(String wd) {
		// Keeps the longitude already stored. Example: setJd("116.3") on a null location gives
		// "116.3,", whose split yields only "116.3", and setWd("39.9") then gives "116.3,39.9".
		// The reverse order gives the same result.
		String[] lngLat = location == null ? new String[0] : location.split(",");
		location = (lngLat.length > 0 ? lngLat[0] : "") + "," + wd;
	}

	/** The longitude part of location ("longitude,latitude"). */
	public void setJd(String jd) {
		String[] lngLat = location == null ? new String[0] : location.split(",");
		location = jd + "," + (lngLat.length > 1 ? lngLat[1] : "");
	}

	public void setIocn(String icon) {
		this.icon = icon;
	}

	/** The distance in metres as AMap writes it; empty text is 0. */
	public void setDistance(String distance) {
		// Surrounding spaces are trimmed, so " 250 " becomes 250.0. Text that is not a number
		// throws NumberFormatException.
		this.distance = distance == null || distance.trim().isEmpty() ? 0 : Double.parseDouble(distance.trim());
	}
}
