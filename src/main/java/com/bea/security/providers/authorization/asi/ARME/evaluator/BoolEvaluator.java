package com.bea.security.providers.authorization.asi.ARME.evaluator;

import com.bea.security.providers.authorization.asi.ASIAuthorizerMBean;

import java.util.Map;

import oracle.security.jps.az.internal.runtime.monitor.PDPMonitor;

/**
 * The engine's evaluator. It holds the custom functions and the out-of-the-box PIP
 * configuration it is handed, and drops them on shutdown.
 */
public class BoolEvaluator
{
	public MasterAttributeRetriever attrRetriever;
	public MasterEvaluationFunction evalFunc;
	public Map<String, Map<String, Object>> ootbPipConfig;
	public PDPMonitor pdpMonitor;

	public static BoolEvaluator newInstance(MasterAttributeRetriever attrRetriever,
	    MasterEvaluationFunction evalFunc, ASIAuthorizerMBean mbean)
	{
		BoolEvaluator evaluator = new BoolEvaluator();
		evaluator.reInitMasterFuncs(attrRetriever, evalFunc);
		return evaluator;
	}

	/**
	 * @param pipConfig PIP name to its properties, with its attributes under "pip.attributes"
	 * @param pdpMonitor the PDP service's monitor, or null
	 */
	public synchronized void initOOTBAttributeRetrievers(Map<String, Map<String, Object>> pipConfig, PDPMonitor pdpMonitor)
	{
		this.ootbPipConfig = pipConfig;
		this.pdpMonitor = pdpMonitor;
	}

	public synchronized void reInitMasterFuncs(MasterAttributeRetriever attrRetriever, MasterEvaluationFunction evalFunc)
	{
		this.attrRetriever = attrRetriever;
		this.evalFunc = evalFunc;
	}

	/**
	 * @throws InterruptedException declared for an evaluator that waits for its work to end; this
	 * one has none and does not wait
	 */
	public synchronized void shutdown() throws InterruptedException
	{
		attrRetriever = null;
		evalFunc = null;
		ootbPipConfig = null;
		pdpMonitor = null;
	}
}
