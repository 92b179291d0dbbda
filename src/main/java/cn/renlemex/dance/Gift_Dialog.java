/*
 * Shows a gift picker that the user cannot dismiss by tapping outside or pressing back, and hands
 * the chosen gift to VideoViewActivity. Seven gift tiles and a close button all route to the one
 * onClick handler. A tap first closes the dialog, then reads that tile's cost and charm text from
 * its two TextViews and passes it, with a drawable and a display name, through GiftCode to
 * VideoViewActivity._instance.AfterGift. ShowPayDialog is separate and only shows an alert that
 * the balance is too low.
 */
package cn.renlemex.dance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlemex.alipay.Keys;

public class Gift_Dialog extends Dialog implements View.OnClickListener {
	private RelativeLayout RL_Ferrari = null;
	private RelativeLayout RL_BaoBao = null;
	private RelativeLayout RL_Skirt = null;
	private RelativeLayout RL_RoseHeart = null;
	private RelativeLayout RL_OneRose = null;
	private RelativeLayout RL_Beer = null;
	private RelativeLayout RL_Chocolate = null;
	private Button BtnClose = null;
	
	private TextView tv_ferrari_bi = null;
	private TextView tv_ferrari_meili = null;
	private TextView tv_lv_bi = null;
	private TextView tv_lv_meili = null;
	private TextView tv_skirt_bi = null;
	private TextView tv_skirt_meili = null;
	private TextView tv_rose_heart_bi = null;
	private TextView tv_rose_heart_meili = null;
	private TextView beer_bi = null;
	private TextView beer_meili = null;
	private TextView one_rose_bi = null;
	private TextView one_rose_meili = null;
	private TextView tv_chocolate_bi = null;
	private TextView tv_chocolate_meili = null;

	private String IconFile = null;
	/**
	 * Overwritten on every gift tap; each holds the raw text last read from the tapped tile's cost
	 * or charm TextView.
	 */
	private String gift_Money;
	private String gift_Loveliness;
	protected static final String TAG = "Gift_Dialog";
	private String VideoName;
	private Context mContext;
	 
 
	public Gift_Dialog(Context context,String iconname,String videoname)
	{
	    super(context, R.style.gift_dialog);
		mContext = context;
		IconFile = iconname;
		// The layout has to be set before the findViewById calls below, or every lookup would
		// return null.
		setContentView(R.layout.gift);
	
		Log.i(TAG, "弹出送礼物窗口,"+videoname+",IconFile："+iconname +",余额："+ String.valueOf( Keys.eMoney) +"嗨币");
    	
    	// Each id must exist in R.layout.gift, because a missing view comes back null and its
    	// setOnClickListener call below would throw a NullPointerException.
    	RL_Ferrari = (RelativeLayout) findViewById(R.id.RL_Ferrari);
		RL_BaoBao = (RelativeLayout) findViewById(R.id.RL_BaoBao);
		RL_Skirt = (RelativeLayout) findViewById(R.id.RL_Skirt);
		RL_RoseHeart = (RelativeLayout) findViewById(R.id.RL_RoseHeart);
		RL_OneRose = (RelativeLayout) findViewById(R.id.RL_OneRose);
		RL_Beer = (RelativeLayout) findViewById(R.id.RL_Beer);
		RL_Chocolate = (RelativeLayout) findViewById(R.id.RL_Chocolate);
		BtnClose = (Button) findViewById(R.id.btn_close);
		
		tv_ferrari_bi = (TextView) findViewById(R.id.tv_ferrari_bi);
		tv_ferrari_meili = (TextView) findViewById(R.id.tv_ferrari_meili);
		tv_lv_bi = (TextView) findViewById(R.id.tv_lv_bi);
		tv_lv_meili = (TextView) findViewById(R.id.tv_lv_meili);
		tv_skirt_bi = (TextView) findViewById(R.id.tv_skirt_bi);
		tv_skirt_meili = (TextView) findViewById(R.id.tv_skirt_meili);
		tv_rose_heart_bi = (TextView) findViewById(R.id.tv_rose_heart_bi);
		tv_rose_heart_meili = (TextView) findViewById(R.id.tv_rose_heart_meili);
		beer_bi = (TextView) findViewById(R.id.beer_bi);
		beer_meili = (TextView) findViewById(R.id.beer_meili);
		one_rose_bi = (TextView) findViewById(R.id.one_rose_bi);
		one_rose_meili = (TextView) findViewById(R.id.one_rose_meili);
		tv_chocolate_bi = (TextView) findViewById(R.id.tv_chocolate_bi);
		tv_chocolate_meili = (TextView) findViewById(R.id.tv_chocolate_meili);
		
	
		RL_Ferrari.setOnClickListener(this); 
		RL_BaoBao.setOnClickListener(this); 
		RL_Skirt.setOnClickListener(this); 
		RL_RoseHeart.setOnClickListener(this); 
		RL_OneRose.setOnClickListener(this); 
		RL_Beer.setOnClickListener(this); 
		RL_Chocolate.setOnClickListener(this); 
		BtnClose.setOnClickListener(this);
		
		// setCancelable(false) also blocks the back key, so the close button or a gift tap is the
		// only way out.
		setCancelable(false);// 设置点击屏幕Dialog不消失
 
		 
	}



	@Override
	public void onClick(View v) {
		// Dismissing before the switch closes the dialog for every view, including ids that fall
		// through to default.
		dismiss();
		switch (v.getId()) {
		case R.id.btn_close:
			 
			// An icon of -1, the name "CLOSE" and zero cost and charm tell AfterGift that no gift
			// was sent; VideoViewActivity._instance must be non-null here and in every gift case.
			VideoViewActivity._instance.AfterGift(-1,"CLOSE",0,0);
			break;
		case R.id.RL_Ferrari:
			// The cost text must be a plain integer and the charm text an integer, optionally
			// prefixed by "魅力+", because GiftCode parses both.
			gift_Money=tv_ferrari_bi.getText().toString();
			gift_Loveliness=tv_ferrari_meili.getText().toString();
			GiftCode(R.drawable.ferrari,"法拉利",gift_Money,gift_Loveliness);
		   break;
		case R.id.RL_BaoBao:
			Log.i(TAG, "LV 包包" );
			gift_Money=tv_lv_bi.getText().toString();
			gift_Loveliness=tv_lv_meili.getText().toString();
			GiftCode(R.drawable.lv_bag,"LV 包包",gift_Money,gift_Loveliness);
			break;
		case R.id.RL_Skirt:
			Log.i(TAG, "裙子" );
			gift_Money=tv_skirt_bi.getText().toString();
			gift_Loveliness=tv_skirt_meili.getText().toString();
			GiftCode(R.drawable.skirt,"裙子",gift_Money,gift_Loveliness);
			break;
		case R.id.RL_RoseHeart:
			Log.i(TAG, "心形玫瑰" );
			gift_Money=tv_rose_heart_bi.getText().toString();
			gift_Loveliness=tv_rose_heart_meili.getText().toString();
			GiftCode(R.drawable.rose_heart,"心形玫瑰",gift_Money,gift_Loveliness);
			break;
		case R.id.RL_Beer:
			Log.i(TAG, "啤酒" );
			gift_Money=beer_bi.getText().toString();
			gift_Loveliness=beer_meili.getText().toString();
			GiftCode(R.drawable.beer,"啤酒",gift_Money,gift_Loveliness);
			break;
		case R.id.RL_OneRose:
			Log.i(TAG, "一束玫瑰" );
			gift_Money=one_rose_bi.getText().toString();
			gift_Loveliness=one_rose_meili.getText().toString();
			GiftCode(R.drawable.rose,"一束玫瑰",gift_Money,gift_Loveliness);
			break;
		case R.id.RL_Chocolate:
			Log.i(TAG, "巧克力" );
			gift_Money=tv_chocolate_bi.getText().toString();
			gift_Loveliness=tv_chocolate_meili.getText().toString();
			GiftCode(R.drawable.chocolate,"巧克力",gift_Money,gift_Loveliness);
			break;
		case R.id.btn_alipay:
			Log.i(TAG, "支付宝购买" );
			break;
			 		
		default:
			break;
		}
 

	}

	/**
	 * Strips the "魅力+" prefix from the charm text and parses both strings with Integer.parseInt.
	 * For example, cost "100" and charm "魅力+10" become AfterGift(icon, name, 100, 10). Text with
	 * any other characters throws a NumberFormatException, which nothing here catches.
	 */
	public void GiftCode(int GiftIcon,String GiftName,String GiftMoney,String GiftLoveliness)
	{
		Log.i(TAG, "送出礼物：" + GiftName +",扣嗨币："+GiftMoney+"，加魅力："+GiftLoveliness.replace("魅力+", "")  );
		VideoViewActivity._instance.AfterGift(GiftIcon,GiftName,Integer.parseInt(GiftMoney),Integer.parseInt(GiftLoveliness.replace("魅力+", "")));
	}
	
	

	/**
	 * Builds the alert on mContext, the context given to the constructor, not on this dialog.
	 */
	public void ShowPayDialog(String VideoFileName) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("提示");
		builder.setMessage("嗨币不足，请充值");
		// Both listeners are empty, so either button only closes the alert and no recharge is
		// started.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
	
		builder.show();

	}
	
}
