package com.bea.security.providers.authorization.asi.ARME.evaluator;

/**
 * The caller's custom attribute retriever, handed to the engine at initialize.
 */
public interface MasterAttributeRetriever
{
}
