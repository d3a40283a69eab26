package com.draletra.remote.provider.service.api.specification

import java.net.URLEncoder

/**
 * Turns values into the text of a request: a path segment, a query argument or a header. The v2
 * package reads the same members under its own `v2.Implicits`.
 */
trait Implicits {

  /**
   * Percent-encodes one path segment or query part, so a space becomes %20 and a slash %2F.
   */
  private def encode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

  abstract class AddPath[T] {
    def addPath(value: T): String
  }
  object AddPath {
    def build[T](f: T => String): AddPath[T] = new AddPath[T] {
      def addPath(value: T): String = encode(f(value))
    }
    implicit val addPathString: AddPath[String] = build(identity)
    implicit val addPathLong: AddPath[Long] = build(_.toString)
  }

  abstract class Show[T] {
    def show(value: T): String
  }
  object Show {
    def build[T](f: T => String): Show[T] = new Show[T] {
      def show(value: T): String = f(value)
    }
    implicit val showString: Show[String] = build(identity)
    implicit val showInt: Show[Int] = build(_.toString)
  }

  object Formatter {
    def show[T](value: T)(implicit ev: Show[T]): String = ev.show(value)
    def addPath[T](value: T)(implicit ev: AddPath[T]): String = ev.addPath(value)
    /**
     * Nothing for None; "&key=value" for Some, so arguments written one after another behind "?"
     * form a query.
     */
    def addArg[T](key: String, value: Option[T])(implicit ev: Show[T]): String =
      value.fold("")(v => s"&${encode(key)}=${encode(ev.show(v))}")
  }

  /**
   * Imported by the clients beside their decoders; the definitions' companions already hold every
   * decoder they use, so nothing is added here.
   */
  object JsonDecoders
}

object Implicits extends Implicits
