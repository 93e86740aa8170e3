package com.didi.aoe.core;

import android.content.Context;

import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.List;
import java.util.Map;

/**
 * Found by InterpreterManager through the ServiceProvider alias matching the main model's tag; one
 * instance per alias is cached and shared.
 */
public interface Interceptor<Input, Output, ModelInput, ModelOutput> {
	/**
	 * 初始化,使用者必须先调用此方法初始化成功才可以使用后面的run等方法进行运算
	 * @param context android context
	 * @param options 模型配置的option
	 * @return 成功或者失败
	 */
	boolean init(Context context, List<ModelOption> options) throws AoeRemoteException;

	/**
	 *  NOTE: must implementation
	 *  @param input
	 *  convert external input to model input
	 */
	ModelInput toModelInput(Input input) throws AoeException;

	/**
	 * NOTE: must implement
	 * @param modelInput: ModelInput
	 * @param aoeCallback
	 */
	ProcessResult<ModelOutput> run(ModelInput modelInput, IAoeCallback aoeCallback) throws AoeRemoteException;

	/**
	 * NOTE: must implement, convert model output to external output
	 * @param modelOutput
	 * @return output data for user
	 */
	Output fromModelOutput(ModelOutput modelOutput) throws AoeException;

	/**
	 * NOTE: must implementation
	 * get track experiment list settings
	 */
	Map<String, String> getExperiments() throws AoeException;

	/**
	 * NOTE: must implementation
	 * set track experiments to interceptor
	 * @param experiments: map key-value
	 */
	void setExperiments(Map<String, Object> experiments);

	/**
	 * Called through ProcessDelegate.release.
	 */
	void close() throws AoeRemoteException;
}
