/*
 * Shows the details of the certificate whose name is stored under the caname preference. onCreate
 * must run initView before initData, because initData writes straight into the views. getCAInfo
 * lazily creates the InfosecCert helper and, only if the certificate exists, reads each field by
 * its numeric index into the string fields. If it is absent, every field stays null.
 */
package com.zaltavio.hebeizy.main;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import cn.com.brivotia.mobile.android.cert.InfosecCert;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.view.TopBar;

public class CAInfoActivity extends BaseActivity{
	private InfosecCert infosecCert;
	private String dn,sn,issuerDN,maketime,losttime,sign,key,version;
	private TextView tvBanben,tvZhengshuSN,tvZhengshuDN,tvLssuerDN,tvShengxiao,tvShixiao,tvQianming,tvMiyao,tvZhuangtai;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cainfo);
		initView();
		initData();
	}

	private void initData() {
		getCAInfo();
		// When no certificate was found these values are null, leaving the text views empty.
		tvBanben.setText(version);
		tvZhengshuSN.setText(sn);
		tvZhengshuDN.setText(dn);
		tvLssuerDN.setText(issuerDN);
		tvShengxiao.setText(maketime);
		tvShixiao.setText(losttime);
		tvQianming.setText(sign);
		tvMiyao.setText(key);
		// The status text is fixed at "3", whether or not a certificate was found.
		tvZhuangtai.setText("3");
	}

	private void getCAInfo() {
		// Created once and reused if the info is read again.
		if(infosecCert==null)
		infosecCert = new cn.com.brivotia.mobile.android.cert.InfosecCert();

		String caname = PreferenceManager.getDefaultSharedPreferences(this).getString("caname", "");
		boolean isCAExist = infosecCert.checkCertExist(caname); 
		// Only indexes 0, 1, 2, 4, 6, 7, 8 and 9 are read, so the key field comes from 4 and
		// version from 9.
		if(isCAExist){
			dn = infosecCert.getCertInfo(caname, 0);
			sn = infosecCert.getCertInfo(caname, 1);
			issuerDN = infosecCert.getCertInfo(caname, 2);
		    key = infosecCert.getCertInfo(caname, 4);
		    maketime = infosecCert.getCertInfo(caname, 6);
		    losttime = infosecCert.getCertInfo(caname, 7);
		    sign = infosecCert.getCertInfo(caname, 8);
		    version = infosecCert.getCertInfo(caname, 9);
		}
	}

	private void initView() {
		TopBar topBar=(TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("CA证书信息");
		topBar.setTopBarListener(new TopBar.TopBarListener() {
			
			@Override
			public void onPageHelpClick() {
				
			}
			
			@Override
			public void onPageBackClick() {
				finish();
			}
		});
		tvBanben=(TextView) findViewById(R.id.tv_banben);
		tvZhengshuSN = (TextView) findViewById(R.id.tv_zhengshuSN);
		tvZhengshuDN = (TextView) findViewById(R.id.tv_zhengshuDN);
		tvLssuerDN = (TextView) findViewById(R.id.tv_lssuerDN);
		tvShengxiao = (TextView) findViewById(R.id.tv_shengxiao);
		tvShixiao = (TextView) findViewById(R.id.tv_shixiao);
		tvQianming = (TextView) findViewById(R.id.tv_qianming);
		tvMiyao = (TextView) findViewById(R.id.tv_miyao);
		tvZhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
	}

}
