package com.velvaza.api.utility;

/** The name the activation and policy calls use for EncryptionUtility's RSA encryption. */
public class KeyGeneration extends EncryptionUtility {
}
