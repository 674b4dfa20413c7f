/*
 * Gson InstanceCreator that hands back one preset object for every createInstance call and logs
 * the requested type, so deserialization fills that object instead of a new one.
 */
package app.util3;

import com.google.gson.InstanceCreator;

import app.util2.Reporter;


import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

public final class InstanceUpdater<S> implements InstanceCreator<S> {

	public final S instance;

	public InstanceUpdater(S s) {
		this.instance = s;
	}

	@Override
	public S createInstance(Type type) {
		Intrinsics.checkParameterIsNotNull(type, "type");
		Reporter.info$default("JsonUtils", "InstanceUpdater->createInstance() for type : " + type, null, 4, null);
		return this.instance;
	}
}
