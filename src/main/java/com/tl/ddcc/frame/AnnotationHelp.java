/*
 * Fills fields marked with ViewObject by reflection. For an Activity it walks the class and then
 * each superclass, and for a Dialog it walks only the dialog's own class. Each annotated id is
 * looked up with findViewById and the view is written into the field. Call it after the content
 * view is set, because until then the lookups find nothing and the fields are not filled.
 */
package com.tl.ddcc.frame;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import java.lang.reflect.Field;

public class AnnotationHelp {
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void init(Activity mActivity) {

		getSuperFiled(mActivity, mActivity.getClass());

	}
	
	
	/**
	 * Recurses up to Object, so fields declared in base activity classes are filled too; id -1 is
	 * the annotation default and is skipped.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void getSuperFiled(Activity mActivity, Class cls){
		Field[] fields = cls.getDeclaredFields();

		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				ViewObject viewInject = field.getAnnotation(ViewObject.class);

				if (viewInject != null) {
					
					int id = viewInject.id();
					if (id != -1) {
						field.setAccessible(true);
						try {

							if("TabLl".equals(field.getName())){
								Log.d("TAG", "==>" + field.getName() + "," + mActivity.findViewById(id) + "," + mActivity.getClass().getName());
							}
							
							// A null lookup leaves the field's current value in place, whereas the
							// Dialog path assigns the null.
							if(mActivity.findViewById(id) != null){
								field.set(mActivity, mActivity.findViewById(id));
							}
							
							
						} catch (Exception e) {
						}
					}
				}
			}
		}
		
		if(cls.getSuperclass() != null){
			getSuperFiled(mActivity,cls.getSuperclass());
		}
		
	}

	public static void init(Dialog dialog) {

		Field[] fields = dialog.getClass().getDeclaredFields();

		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				ViewObject viewInject = field.getAnnotation(ViewObject.class);

				if (viewInject != null) {
					int id = viewInject.id();
					if (id != -1) {
						field.setAccessible(true);
						try {
							field.set(dialog, dialog.findViewById(id));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

}
