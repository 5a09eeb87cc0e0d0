package com.bea.security.providers.authorization.asi.ARME.evaluator;

/**
 * The caller's custom evaluation function, handed to the engine at initialize.
 */
public interface MasterEvaluationFunction
{
}
