/*
 * Shows a QR code of the student's ID, with the ID and both names, from the Student passed as
 * "studentInfo". onCreate encodes the ID with ZXing into a square matrix, copies it cell by cell
 * into an int array and builds the bitmap from that array; onResume sets the title bar background
 * from DateTimeUtility.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import th.ac.bu.entity.Student;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.DeviceUtility;

/** QR Code: the signed-in Student's ("studentInfo") ID as a QR code, with the ID and name under it. */
public class QRCodeActivity extends Activity {

	private TextView tv_title_text, tv_stu_id, tv_stu_name_th, tv_stu_name_en;
	private ImageView iv_qr_code;
	private LinearLayout li_color_day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		setContentView(R.layout.qr_code);

		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
		tv_stu_id = (TextView) findViewById(R.id.tv_stu_id);
		tv_stu_name_th = (TextView) findViewById(R.id.tv_stu_name_th);
		tv_stu_name_en = (TextView) findViewById(R.id.tv_stu_name_en);
		tv_title_text.setText("QR Code");

		Student mStudent = getIntent().getParcelableExtra("studentInfo");
		tv_stu_id.setText(mStudent.ID);
		tv_stu_name_th.setText(mStudent.FullNameTH);
		tv_stu_name_en.setText(mStudent.FullNameEN);

		// Side length in pixels, as DeviceUtility converts 240 dp; the matrix and the bitmap both
		// use it.
		int size = DeviceUtility.ConvertDipToPixel(240, this);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(mStudent.ID, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Row-major order: with size 480, x 3 and y 2 lands at index 2 × 480 + 3 =
					// 963; set cells are black, the rest white.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			iv_qr_code.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			// If encoding fails, the stack trace is printed and the image view keeps whatever the
			// layout gave it.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
}
