/*
 * Names the three password choices that AESCrypt.getMtkPass selects between.
 */
package mma.security.component.cryptography.aes;

enum  MTKType
{
    MTK128,
    MTK192,
    MTK256
}
