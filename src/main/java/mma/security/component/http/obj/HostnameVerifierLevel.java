/*
 * Three levels; HttpsTaskBundle starts with Default as its hostname verifier level.
 */
package mma.security.component.http.obj;

public enum HostnameVerifierLevel {
	Default,
	Custom,
	StrictCustom
}
