// Stand-in for the Gosu runtime (gw.*), see README.md: the Gosu runtime's shop of services.
package gw.lang;

public class GosuShop {
  public static void print(Object obj) {
    System.out.println(obj);
  }
}
