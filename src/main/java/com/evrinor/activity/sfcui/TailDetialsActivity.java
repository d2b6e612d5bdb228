/*
 * Collects a car's brand, plate number, plate home region and colour, plus a set of photos, and
 * submits them as a car record. initViews finds the views and initData wires them, which makes
 * initData depend on initViews having run. The pickers and the brand screen fill the text views,
 * and photos from the camera or from a picker result collect in imagePaths. Submitting checks
 * every field, uploads the photos first, and only when onImagesUploaded fires sends the add or
 * update request, whose imgs parameter joinImages builds from imageUrls. Every request carries
 * loginId and token from preferences and reports back through a callback object given this
 * activity.
 */
package com.evrinor.activity.sfcui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.adapter.ImageGridAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.MyCarData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.PlateTransformationMethod;
import com.evrinor.widget.BoardPickerPopup;
import com.evrinor.widget.ColorPickerPopup;
import com.evrinor.widget.SodukuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TailDetialsActivity extends BaseActivity implements
		View.OnClickListener {

	TextView brandView, boardView, colorView, submitButton;

	EditText boardEdit, remarkEdit;

	ColorPickerPopup colorPopup;
	BoardPickerPopup boardPopup;

	/**
	 * Form values are copied from the views only on submit and stay "" until then; add and update
	 * read these fields, not the views.
	 */
	String brand = "", carNo = "", belongTo = "", colour = "", carId = "",
			callId;

	SodukuGridView imageGrid;

	ImageGridAdapter imageAdapter;

	/**
	 * This request code (14) is passed when opening the brand screen, and onActivityResult uses it
	 * to tell the brand result apart from photo results 1 and 2.
	 */
	public int brandRequestCode = 14;

	/**
	 * When null, submitting adds a new car; otherwise it updates the car identified by carId.
	 */
	MyCarData carData;

	Handler handler = new ImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pan mode shifts the window so a focused edit field stays visible above the keyboard,
		// without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_tail_detials);
	
	}

	@Override
	protected void initViews() {
		// The adapter is handed this same imagePaths list, so later additions to it are what the
		// grid shows once refreshed.
		imagePaths = new ArrayList<String>();
		imageUrls = new ArrayList<String>();
		imageAdapter = new ImageGridAdapter(this, imagePaths);
		initTitle(true, "汽车信息", 1);
		
		// callId from the launching intent is used only by the take request.
		callId=getIntent().getStringExtra("callId");

		brandView = (TextView) findViewById(R.id.tail_details_pp);
		boardView = (TextView) findViewById(R.id.tail_car_board);
		colorView = (TextView) findViewById(R.id.tail_car_color);
		boardEdit = (EditText) findViewById(R.id.tail_car_board_ed);
		submitButton = (TextView) findViewById(R.id.sfc_detilas_btn);
		imageGrid = (SodukuGridView) findViewById(R.id.tail_gridview);
		remarkEdit = (EditText) findViewById(R.id.tail_car_remark);
	}

	@Override
	protected void initData() {

		imageGrid.setAdapter(imageAdapter);
		brandView.setOnClickListener(this);
		boardView.setOnClickListener(this);
		colorView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// A transformation method changes only how the plate text is displayed; carNo later reads
		// the raw text from getText.
		boardEdit.setTransformationMethod(new PlateTransformationMethod());
		// Asks for the first page of up to 20 cars; false is passed on to CarListCallback.
		loadCarList(false);
	}

	void addImagePath(String path) {
		imagePaths.add(path);
		// Each single added path sends message 1; the gallery branch adds all its paths first and
		// then sends one message.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Joins imageUrls with commas and no trailing separator: [a, b, c] gives "a,b,c", one URL
	 * gives "a", and an empty list gives an empty buffer.
	 */
	public StringBuffer joinImages() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < imageUrls.size(); i++) {
			sb.append(imageUrls.get(i));
			// The comma is skipped only after the last element, where i + 1 equals the size.
			if (imageUrls.size() != (i + 1)) {
				sb.append(",");
			}
		}
		return sb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tail_details_pp:
			Intent brandIntent = new Intent(this, TailBrandActivity.class);
			startActivityForResult(brandIntent, brandRequestCode);
			break;
		case R.id.tail_car_board:
			boardPopup = new BoardPickerPopup(this, boardView);
			boardPopup.showAtLocation((View) findViewById(R.id.rel_ll),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.tail_car_color:
			colorPopup = new ColorPickerPopup(this, colorView);
			colorPopup.showAtLocation((View) findViewById(R.id.rel_ll), Gravity.CENTER,
					0, 0);
			break;

		case R.id.sfc_detilas_btn:

			// Values are trimmed, so a field holding only spaces fails the emptiness checks below.
			brand = brandView.getText().toString().trim();
			carNo = boardEdit.getText().toString().trim();
			belongTo = boardView.getText().toString().trim();
			colour = colorView.getText().toString().trim();

			// Checks run in this order and stop at the first empty field, showing one toast and
			// sending nothing.
			if (brand.isEmpty()) {
				Toast.makeText(this, "品牌不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (carNo.isEmpty()) {
				Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (belongTo.isEmpty()) {
				Toast.makeText(this, "归属地不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (colour.isEmpty()) {
				Toast.makeText(this, "颜色不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (imagePaths.isEmpty()) {
				Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (carData == null) { // 添加数据
					if (imagePaths.size() > 0) {
						// The dialog starts at 0 of N photos; add or update is not sent here but
						// from onImagesUploaded, so the request is built only after the upload
						// step finishes.
						showProgressDialog(getContext(),
								"正在上传图片0/" + imagePaths.size() + "张");
						 uploadImages(imagePaths, "consultant");
					} else {
						addCar();
					}

				} else { // 更新
					if (imagePaths.size() > 0) {
						showProgressDialog(getContext(),
								"正在上传图片0/" + imagePaths.size() + "张");
						uploadImages(imagePaths, "consultant");
					} else {
						updateCar();
					}

				}
			}
			break;
		}

	}
	@Override
	public void onImagesUploaded() {
		
		// The base handling runs first; then the same carData test used on submit picks add or
		// update.
		super.onImagesUploaded();
		if (carData == null) { // 添加数据
			addCar();
		} else {
			updateCar();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The brand result is accepted only with result code 0 and non-null data, and its
		// brand_name extra becomes the brand text.
		if (requestCode == brandRequestCode && resultCode == 0) {

			if (data != null) {
				brandView.setText(data.getStringExtra("brand_name"));
			}

		} else if (1 == requestCode
				&& RESULT_OK == resultCode) {

			// Request 1 adds the file at cameraFile's path, so the capture must have written to
			// that file.
			addImagePath(cameraFile.getAbsolutePath());

		} else if (requestCode == 2
				&& null != data && RESULT_OK == resultCode) {

			// Request 2 returns a HashMap of paths, and its values are added in the map's
			// iteration order, which HashMap does not define, so photo order can differ from
			// selection order.
			HashMap<String, String> map = (HashMap<String, String>) data
					.getSerializableExtra("path_map");
			for (String path : map.values()) {
				Log.e("rele", path);
				imagePaths.add(path);
			}
			handler.sendEmptyMessage(1);
		}
	}

	public void updateCar() {
		Map<String, String> map = new HashMap<String, String>();
		// The update sends carId along with the same fields as add.
		map.put("method", "tty.mycar.update");
		map.put("loginId", preferences.getData("loginId"));
		map.put("token", preferences.getData("token"));
		map.put("carId", carId);
		map.put("brand", brand);
		map.put("carNo", carNo);
		map.put("belongTo", belongTo);
		map.put("colour", colour);
		map.put("imgs", joinImages().toString());
		NetworkTools.getInstance(getContext()).sendRequest(
				new UpdateCarCallback(this), map);
	}

	public void loadCarList(boolean showAll) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.mycar.list.get");
		map.put("loginId", preferences.getData("loginId"));
		map.put("token", preferences.getData("token"));
		map.put("pageSize", "20");
		map.put("pageNo", "1");
		NetworkTools.getInstance(getContext()).sendRequest(
				new CarListCallback(this, showAll), map);
	}

	public void addCar() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.mycar.add");
		map.put("loginId", preferences.getData("loginId"));
		map.put("token", preferences.getData("token"));
		map.put("brand", brand);
		map.put("carNo", carNo);
		map.put("belongTo", belongTo);
		map.put("colour", colour);
		map.put("imgs", joinImages().toString());
		NetworkTools.getInstance(getContext()).sendRequest(
				new AddCarCallback(this), map);
	}
	
	public void requestTake(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.cartake.req");
		map.put("loginId", preferences.getData("loginId"));
		map.put("token", preferences.getData("token"));
		map.put("callId", callId);
		// The remark is sent only when it is non-blank after trimming; otherwise the key is left
		// out.
		if(!remarkEdit.getText().toString().trim().isEmpty()){
			map.put("remark", remarkEdit.getText().toString().trim());
		}
		NetworkTools.getInstance(getContext()).sendRequest(
				new TakeRequestCallback(this), map);
	
	}

}
