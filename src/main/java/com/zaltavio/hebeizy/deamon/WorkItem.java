/*
 * Holds a to-do item's parsed columns and function entries, and uses them in two ways: toXml
 * writes only the changed fields back out as XML, and populateView builds the Android form for the
 * item. Each top-level group in columnsList holds columns, and a column of type mixed holds its
 * elements one level deeper. populateView walks groups, then columns, then elements, and hands
 * each non-attachment field to populateColumn. populateColumn picks a widget from the field's rw
 * and extend values and, for writable fields, adds a SaveDate to the caller's list.
 * attsCanDownload reads functionList to decide whether attachment views allow download.
 */
package com.zaltavio.hebeizy.deamon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.hand.HandNote;
import com.zaltavio.hebeizy.oa.OAContentPage;
import com.zaltavio.hebeizy.oa.OAIdiom;
import com.zaltavio.hebeizy.view.AttachmentView;
import com.zaltavio.hebeizy.view.ColumnHeard;
import com.zaltavio.hebeizy.view.ColumnViewWriteable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description :
 * 代办xml转换成的java bean
 *
 */
public class WorkItem {
	
	/**
	 * Top-level groups; each group's getColumns holds its columns, and mixed columns hold their
	 * elements one level deeper.
	 */
	private List<Father> columnsList;
	/**
	 * Function entries; only an entry of type getfile is read, by attsCanDownload.
	 */
	private List<Father> functionList;
	/**
	 * Passed to attachment views and to the details listener as the flow instance id.
	 */
	private String flowInstaceId;
	
	private String step;
	
	
	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getFlowInstaceId() {
		return flowInstaceId;
	}

	public void setFlowInstaceId(String flowInstaceId) {
		this.flowInstaceId = flowInstaceId;
	}

	public List<Father> getColumnsList() {
		return columnsList;
	}

	public void setColumnsList(List<Father> columnsList) {
		this.columnsList = columnsList;
	}
	public List<Father> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<Father> functionList) {
		this.functionList = functionList;
	}

	/**
	 * Nests the output as root, columns, column and element, and includes only changed fields. A
	 * group is written only when at least one of its columns adds output, and a mixed column only
	 * when at least one element is changed. So an item with nothing changed gives an empty string,
	 * not an empty root.
	 */
	public String toXml() {
		StringBuffer xml =  new StringBuffer() ;
		StringBuffer columnsListXml =  new StringBuffer() ;
		if(columnsList!=null){
			for(Father columns:columnsList){
				List<Father> columnList=columns.getColumns();
				// The group header is built before knowing whether any child changed; it is
				// appended only if columnListXml ends up non-empty, and is closed here with
				// </columns>.
				String columnsXml=columns.toXml("columns",false);
				StringBuffer columnListXml =  new StringBuffer() ;
				if(columnList!=null){
					for(Father column:columnList){
						// Matched case-sensitively here, so a column typed MIXED takes the plain
						// branch and is judged by its own change flag.
						if("mixed".equals(column.getType())){
							List<Father> elementList = column.getColumns();
							if(elementList!=null){
								StringBuffer elementsXml =  new StringBuffer() ;
								// Built with false and closed below with </column>, so the changed
								// elements end up inside it.
								String columnXml=column.toXml("column",false);
								for(Father element:elementList){
									if(element.isChange()){
										String elementXml=element.toXml("element",true);
										elementsXml.append(elementXml);
									}
								}
								if(elementsXml.length()>0){
									columnListXml.append(columnXml);
									columnListXml.append(elementsXml);
									columnListXml.append("</column>");
								}
							}
						}else{
							if(column.isChange()){
								String columnXml=column.toXml("column",true);
								columnListXml.append(columnXml);
							}
						}
					}
				}
				if(columnListXml.length()>0){
					columnsListXml.append(columnsXml);
					columnsListXml.append(columnListXml);
					columnsListXml.append("</columns>");
				}
			}
		}
		if(columnsListXml.length() >0){
			xml.append("<root>");
			xml.append(columnsListXml);
			xml.append("</root>");
		}
		return xml.toString();
	}


	/**
	 * One node type serves for groups, columns, elements and function entries; the child list is
	 * reached through getColumns.
	 */
	public static class Father extends Attribute{
		
		 private List<Father> childs;
		 
		 public Father(){
			 
		 }
		 
		 public Father(String name,String id, String type, String visiable,String rw,String encode,String extend){
			 super( name,id,type,visiable,rw,encode,extend);
		 }
	
		public List<Father> getColumns() {
			return childs;
		}

		public void setColumns(List<Father> columns) {
			this.childs = columns;
		}
	}
	
	/**
	 * @param mixColumn 如果column为mixed column 时传入，非mixed column时传入null
	 */
	public ColumnViewWriteable populateColumn(final Father column,
			final Father mixColumn,final Father columns,
			final List<SaveDate> saveAttr,final Context context,boolean isElement,
			OAContentPage contentPage,boolean needName) {
		// Identifies the field within its group, e.g. column 7 in group 2 gives 7_2; it is handed
		// to the view and to the handwriting and phrase actions.
		final String tag=column.getId()+"_"+columns.getId();
		final ColumnViewWriteable columnViewWriteable = (ColumnViewWriteable)View.inflate(context, R.layout.column_writeable, null);
		if(isElement){
			columnViewWriteable.setCenterLineHide(false);
		} 
		final String rw = column.getRw();
		String name=column.getName();
		boolean canBeNull = true;   //是否可以为空
		// A field is required when rw contains 1 and writable when it contains w, both checked
		// after lowercasing; e.g. rw "RW1" gives a required writable field, and rw "R" a read-only
		// optional one.
		if(StringUtils.hasText(rw) && rw.toLowerCase().contains("1") ){   //r是否必须填写
			canBeNull = false;
		}
		// Created for every field, but added to saveAttr only in the writable branches below.
		final SaveDate saveDate=new SaveDate(column.getId(),columns.getId(),isElement,canBeNull);
		// Only elements can get the details link, since only they are passed a mixColumn.
		if("columndetail".equalsIgnoreCase(column.getExtend()) && mixColumn!=null){
			columnViewWriteable.setMoreDetailsListener(contentPage.getFrom(), getFlowInstaceId(), mixColumn.getId());
		}
		// The branches are tried in order: signature, phrase, any other writable field, then
		// read-only. A signature field without w in rw falls through to the read-only display.
		if("signature".equalsIgnoreCase(column.getExtend()) && StringUtils.hasText(rw) && rw.toLowerCase().contains("w") ){      //签章
			//是否要手写签章控件
			if("image/png".equalsIgnoreCase(column.getType())){
				// PNG signature fields open the handwriting screen; other signature fields get a
				// button that signs the text in place.
				columnViewWriteable.populateImage(name, column.getText(), tag, "签名",contentPage,new ColumnViewWriteable.ButtonClickListener() {
					@Override
					public void buttonClick() {
						HandNote.handleAction(context, tag);
					}
				},true,canBeNull);
			}else{
				columnViewWriteable.populateButton(name,column.getText(), tag, "签名",contentPage,new ColumnViewWriteable.ButtonClickListener() {
					@Override
					public void buttonClick() {
						columnViewWriteable.signText();  
					}
				},false,canBeNull);
			}
			if(saveAttr!=null){
				saveAttr.add(saveDate);
			}
		}else if("phrase".equalsIgnoreCase(column.getExtend()) && StringUtils.hasText(rw) && rw.toLowerCase().contains("w") ){      //常用语
			columnViewWriteable.populateButton(name,column.getText(), tag, "常用语", contentPage,new ColumnViewWriteable.ButtonClickListener() {
				@Override
				public void buttonClick() {
					OAIdiom.handAction(context, tag, columnViewWriteable.getText());   //常用语
				}
			},true,canBeNull);
			if(saveAttr!=null){
				saveAttr.add(saveDate);
			}
		}else if(StringUtils.hasText(rw) && rw.toLowerCase().contains("w")){       //别的可写字段 
			columnViewWriteable.populateWriteText(name, column.getText(), tag, contentPage, true, canBeNull);
			if(saveAttr!=null){
				saveAttr.add(saveDate);
			}
		}else{   //非可写
			// Read-only PNG fields show the image with no button and no listener.
			if("image/png".equalsIgnoreCase(column.getType())){
				columnViewWriteable.populateImage(name,column.getText(), tag,null,contentPage,null,false,canBeNull);
			}else{
				columnViewWriteable.populateReadText(name,column.getText());  
			} 
		}
		return columnViewWriteable; 
	}
	
	/*
	 * 组织view
	 */
	@SuppressLint("InflateParams")
	public void populateView(String from,LinearLayout mOaContainer, Context context,List<SaveDate> saveAttr,OAContentPage contentPage) {
		// Requires columnsList, each group's column list and each mixed column's element list to
		// be non-null, since they are iterated without checks. Each group gets a header tagged id
		// + "heard", followed by a vertical child container tagged id + "child" that receives all
		// of that group's fields.
		List<Father> columnsList=getColumnsList();
		for(int k=0;k<columnsList.size();k++){
			Father columns=columnsList.get(k);
			ColumnHeard columnHeard=(ColumnHeard)View.inflate(context, R.layout.column_heard, null);
			columnHeard.setTag(columns.getId()+"heard");
			columnHeard.populate(columns.getName());    //类目名字
			// Only headers after the first show their separator line.
			if(k!=0){
				columnHeard.setLineHide(false); 
			}
			mOaContainer.addView(columnHeard);
			LinearLayout childContainer = new LinearLayout(context);
			childContainer.setTag(columns.getId()+"child");
			childContainer.setOrientation(LinearLayout.VERTICAL);

			mOaContainer.addView(childContainer, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			List<Father> columnList = columns.getColumns();
			for(int i=0;i<columnList.size();i++){
				Father column=columnList.get(i);
				String visiable=column.getVisiable();
				// A field is hidden only when visiable equals false, ignoring case; an empty value
				// or any other value shows it.
				if(!StringUtils.hasText(visiable) || !visiable.equalsIgnoreCase("false")){   //visiable
					if("mixed".equalsIgnoreCase(column.getType())){      //元素集合	
						List<Father> elementList = column.getColumns();
						List<Father> buttonColumnList = new ArrayList<Father>();
						List<ColumnViewWriteable> viewList = new ArrayList<ColumnViewWriteable>();
						boolean needName = true;  //是否需要显示名字
						for (Father element : elementList){
							// needName turns false when any element is a writable signature or
							// phrase field; the scan stops at the first one found.
							if(("signature".equalsIgnoreCase(element.getExtend()) || "phrase".equalsIgnoreCase(element.getExtend())) && StringUtils.hasText(element.getRw()) && element.getRw().toLowerCase().contains("w")){
								needName= false;
								break;
							}
						}
						//组织元素
						boolean isAfterSingnature = false;   //名字元素后面是否为签章 阅读记录
						ColumnViewWriteable lastColumnView = null;
						for(int j=0;j<elementList.size();j++){
							Father element=elementList.get(j);
							String elementvisiable=element.getVisiable();
							if(!StringUtils.hasText(elementvisiable) || !elementvisiable.equalsIgnoreCase("false")){   //visiable
								// Elements whose type starts with application/ become attachment
								// views instead of fields and add no SaveDate.
								if(StringUtils.hasText(element.getType()) && element.getType().toLowerCase().startsWith("application/")) { //附件										
									AttachmentView attachmentView = new AttachmentView(context);
									// The attachment view is given the Remind attachments
									// directory, and download is allowed or not according to
									// attsCanDownload.
									attachmentView.populateView(from,flowInstaceId,element.getId(), element.getName(), AttachmentsDirectoryHelper.get(context, LocalDataMeta.Remind),attsCanDownload());	
									childContainer.addView(attachmentView);
								}else{
									ColumnViewWriteable columnView = populateColumn(element, column, columns, saveAttr, context, true, contentPage,needName);
									if(("signature".equalsIgnoreCase(element.getExtend()) || "phrase".equalsIgnoreCase(element.getExtend())) && StringUtils.hasText(element.getRw()) && element.getRw().toLowerCase().contains("w")){
										buttonColumnList.add(element);
										viewList.add(columnView);
										isAfterSingnature = true;
									}
									if(!needName && isAfterSingnature){
										columnView.setAlignRight();
									}
									// Every element view shows its line, then the last field view
									// placed hides its line, so the block ends without a trailing
									// separator.
									columnView.setLineHide(false);   //不隐藏
									lastColumnView = columnView;
									childContainer.addView(columnView);
								}
							}
						}
						//最后一个元素要隐藏线
						if(lastColumnView != null){
							lastColumnView.setLineHide(true);
						}
					}else{						
						if(StringUtils.hasText(column.getType()) && column.getType().toLowerCase().startsWith("application/")) { //附件									
							AttachmentView attachmentView = new AttachmentView(context);
							attachmentView.populateView(from,flowInstaceId,column.getId(), column.getName(), AttachmentsDirectoryHelper.get(context, LocalDataMeta.Remind),attsCanDownload());	
							childContainer.addView(attachmentView);
						}else{							
							// Plain columns pass no mixColumn and isElement false, so neither the
							// details link nor the centre-line setting applies.
							ColumnViewWriteable columnView=populateColumn(column, null, columns,saveAttr, context, false,contentPage,true);
							if(i == columnList.size() - 1){
							}
							childContainer.addView(columnView);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Takes the first getfile entry with non-empty text and parses it with Boolean.parseBoolean,
	 * so TRUE allows download while yes or 1 blocks it. When there is no such entry, or
	 * functionList is null, download is allowed.
	 */
	private boolean attsCanDownload() {
		if(functionList != null) {
			for(Father f : functionList) {
				if("getfile".equals(f.getType())) {
					String text = f.getText();
					if (StringUtils.hasText(text))
						return Boolean.parseBoolean(text);   // 为true才能下载
				}
			}
		}
		return true;    //默认值
	}

	/**
	 * Records one writable field placed in the form: its id, its group's id, whether it is an
	 * element of a mixed column, and whether it may be left empty.
	 */
	public static class SaveDate{
		private boolean isElement=false;    //是否为元素
		private boolean canBeNull=true;     //是否可以为空
		private String id;  //元素id
		private String columnsId;
		
		public SaveDate(String id,String columnsId,boolean isElement,boolean canBeNull){
			this.id=id;
			this.columnsId=columnsId;
			this.isElement=isElement;
			this.canBeNull = canBeNull;
		}
		
		
		public boolean isCanBeNull() {
			return canBeNull;
		}


		public void setCanBeNull(boolean canBeNull) {
			this.canBeNull = canBeNull;
		}


		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getColumnsId() {
			return columnsId;
		}
		public void setColumnsId(String columnsId) {
			this.columnsId = columnsId;
		}


		public boolean isElement() {
			return isElement;
		}


		public void setElement(boolean isElement) {
			this.isElement = isElement;
		}
		
	}
}
