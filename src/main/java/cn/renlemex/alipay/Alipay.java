/*
 * Pays through AlipayService and shows the outcome, in one of two modes chosen once in onCreate.
 * When the extras hold a Price, the single order described by BuyWhat and Price is charged at
 * once. Otherwise getProducts reads the product list into a ListView, and a tap on a row charges
 * that row's item. Both paths end in Pay, which logs, fills the title and tips views when the
 * layout has them, toasts the result and, on PAID only, asks MainActivity to reload the balance.
 * When PayFrom names VideoViewActivity, a successful payment also resumes playback there.
 */
package cn.renlemex.alipay;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlemex.dance.MainActivity;
import cn.renlemex.dance.R;
import cn.renlemex.dance.VideoViewActivity;

import com.alipay.stub.AlipayService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付宝付款。带着 Price（元）和 BuyWhat 打开时直接支付这一单；
 * 不带参数时列出 res/xml/products.xml 的商品，支付点中的那一项。
 */
public class Alipay extends Activity
{
	private static final String TAG = "Alipay";
	/**
	 * Set only in direct-order mode and read by Pay; in product-list mode it stays null, so a paid
	 * order never resumes a video.
	 */
	private String PayFrom;					// 从哪个界面来，VideoViewActivity 支付成功后继续播放

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The mode hinges on the Price key alone. A bundle with other extras but no Price still
		// gets the product list.
		if (bundle != null && bundle.containsKey("Price"))
		{
			setContentView(R.layout.alipay);
			PayFrom = bundle.getString("PayFrom");
			// Pay runs right after setContentView, so R.layout.alipay must already supply the
			// AlipayTitle view that Pay looks up.
			Pay(bundle.getString("BuyWhat"), bundle.getInt("Price"));
			return;
		}
		setContentView(R.layout.external_partner);
		final ArrayList<HashMap<String, String>> products = getProducts();
		ListView list = (ListView) findViewById(R.id.main_lv_list);
		list.setAdapter(new SimpleAdapter(this, products, R.layout.product_item,
				new String[] { "subject", "price" }, new int[] { R.id.subject, R.id.price }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes the same list given to the adapter, so the row and the map
				// always agree.
				HashMap<String, String> product = products.get(position);
				// Reverses the suffix added in getProducts. A displayed "6元" becomes "6" and then
				// the int 6. A price attribute that is not a whole number throws
				// NumberFormatException here.
				Pay(product.get("subject"), Integer.parseInt(product.get("price").replace("元", "")));
			}
		});
	}

	// 读取商品列表
	private ArrayList<HashMap<String, String>> getProducts()
	{
		ArrayList<HashMap<String, String>> products = new ArrayList<HashMap<String, String>>();
		try
		{
			XmlResourceParser parser = getResources().getXml(R.xml.products);
			// Any parse error is caught below and the products read so far are still returned, so
			// the list can be partial or empty but never null.
			while (parser.next() != XmlResourceParser.END_DOCUMENT)
			{
				if (parser.getEventType() == XmlResourceParser.START_TAG && parser.getName().equals("product"))
				{
					HashMap<String, String> product = new HashMap<String, String>();
					product.put("subject", parser.getAttributeValue(null, "subject"));
					// The 元 suffix is for display and is stripped again before paying. A missing
					// price attribute turns into the text "null元".
					product.put("price", parser.getAttributeValue(null, "price") + "元");
					products.add(product);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "读取商品列表出错：" + e.getMessage());
		}
		return products;
	}

	// 支付 Price 元购买 BuyWhat，显示结果；支付成功后刷新余额
	public void Pay(String BuyWhat, int Price)
	{
		Log.i(TAG, "支付宝支付：" + BuyWhat + "，" + Price + "元，PayFrom = " + PayFrom);
		int status = AlipayService.pay(BuyWhat, Price);
		String result = AlipayService.getReason(status);
		Log.i(TAG, "支付结果：" + result);
		TextView title = (TextView) findViewById(R.id.AlipayTitle);
		// The product-list layout has no AlipayTitle, so in that mode only the toast shows the
		// result.
		if (title != null)
		{
			title.setText(BuyWhat + "：" + Price + "元");
			((TextView) findViewById(R.id.tv_tips)).setText(result);
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Only PAID touches the balance; every other status just shows its reason text.
		if (status == AlipayService.PAID)
		{
			MainActivity._instance.Reload_Balance();
			if ("VideoViewActivity".equals(PayFrom))
				VideoViewActivity._instance.ReplayAfterPaySuccess();
		}
	}
}
