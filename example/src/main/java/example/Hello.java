/*
 * Prints the single line Hello to standard output when run.
 */
package example;

public class Hello {
    public static void main(String[] args) {
        System.out.println("Hello");
    }
}
