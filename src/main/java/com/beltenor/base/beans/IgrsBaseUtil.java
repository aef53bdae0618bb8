/*
 * Static helpers for JID strings, in which a '/' starts the resource part.
 */
package com.beltenor.base.beans;

public class IgrsBaseUtil
{
  private IgrsBaseUtil()
  {
  }

  public static boolean isFullyQualified(String jid)
  {
    return !jidWithoutRessource(jid).equals(jid);
  }

  public static boolean similarJid(String jid1, String jid2)
  {
    String nameWithoutResource1 = jidWithoutRessource(jid1);
    String nameWithoutResource2 = jidWithoutRessource(jid2);
    return nameWithoutResource1.equals(nameWithoutResource2);
  }

  /**
   * Returns the text before the first '/', so user@host/res gives user@host. With no '/' the input
   * comes back unchanged, so isFullyQualified is true only when a '/' is present.
   */
  public static String jidWithoutRessource(String fullnameWithRessource)
  {
    int dividerIndex = fullnameWithRessource.indexOf('/');
    if (dividerIndex == -1) {
      return fullnameWithRessource;
    }

    return fullnameWithRessource.substring(0, dividerIndex);
  }
}
