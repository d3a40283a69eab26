/*
 * Calls the v2 repository lookup endpoint over HTTP and turns the reply into a typed result.
 * getRepositoryByName builds a GET request through makeRequest, sends it with the injected
 * httpClient function, and then branches on the status code. Each expected status has its own
 * decoder, which reads the body as JSON and decodes it with circe into the payload that status
 * carries. The result is an EitherT whose Right holds a GetRepositoryByNameResponse case. Its Left
 * holds either a Throwable from marshalling, transport or decoding, or the raw HttpResponse when
 * the status is not one of the five handled.
 */
package com.draletra.remote.provider.service.api.specification.v2.restricted
import com.draletra.remote.provider.service.api.specification.v2.Implicits._
import com.draletra.remote.provider.service.api.specification.v2.AkkaHttpImplicits._
import akka.http.scaladsl.model._
import akka.http.scaladsl.marshalling.{Marshal, ToEntityMarshaller}
import akka.http.scaladsl.model.headers.RawHeader
import akka.http.scaladsl.util.FastFuture
import akka.stream.Materializer
import cats.data.EitherT
import cats.implicits._
import com.draletra.remote.provider.service.api.specification.v2
import scala.concurrent.{ExecutionContext, Future}
import akka.http.scaladsl.unmarshalling.{Unmarshal, Unmarshaller}

/**
 * Factory that takes the HTTP function from implicit scope, so callers only pass a host, or
 * nothing to get the default.
 */
object RestrictedClient {
  def apply(
      host: String = "http://provider-service.example"
  )(implicit httpClient: HttpRequest => Future[HttpResponse], ec: ExecutionContext, mat: Materializer): RestrictedClient =
    new RestrictedClient(host)(httpClient = httpClient, ec = ec, mat = mat)

  /**
   * Same as apply, but the HTTP function is passed explicitly, which suits tests that supply a
   * stub HttpRequest => Future[HttpResponse].
   */
  def httpClient(httpClient: HttpRequest => Future[HttpResponse], host: String = "http://provider-service.example")(
      implicit ec: ExecutionContext,
      mat: Materializer
  ): RestrictedClient =
    new RestrictedClient(host)(httpClient = httpClient, ec = ec, mat = mat)
}

/**
 * httpClient performs every request, so swapping it changes transport without touching the request
 * or decoding logic.
 */
class RestrictedClient(host: String = "http://provider-service.example")(implicit httpClient: HttpRequest => Future[HttpResponse],
                                                                        ec: ExecutionContext,
                                                                        mat: Materializer) {

  /**
   * Prefix placed between host and the path segments; a trailing slash on host would produce a
   * double slash in the URI.
   */
  val basePath: String = "/v2"

  /**
   * Lifts request construction into the same EitherT error type used for responses, so a
   * marshalling failure short-circuits the later flatMap and no HTTP call is made.
   */
  private[this] def makeRequest[T: ToEntityMarshaller](method: HttpMethod,
                                                       uri: Uri,
                                                       headers: scala.collection.immutable.Seq[HttpHeader],
                                                       entity: T,
                                                       protocol: HttpProtocol): EitherT[Future, Either[Throwable, HttpResponse], HttpRequest] =
    EitherT(Marshal(entity).to[RequestEntity].map[Either[Either[Throwable, HttpResponse], HttpRequest]] { entity =>
      Right(HttpRequest(method = method, uri = uri, headers = headers, entity = entity, protocol = protocol))
    }.recover({
      // Any marshalling exception is wrapped as Left(Left(x)), the same shape used for transport
      // failures.
      case x => Left(Left(x))
    }))

  /**
   * Reads the entity as JSON and then decodes it with circe; a decode failure becomes a failed
   * Future, which getRepositoryByName's recover turns into Left(Left(error)).
   */
  val getRepositoryByNameOKDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => io.circe.Decoder[v2.definitions.RemoteRepositoryResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }

  /**
   * Decodes to Error, the same type as the InternalServerError decoder; only the status branch
   * tells the two apart.
   */
  val getRepositoryByNameBadRequestDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => io.circe.Decoder[v2.definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }

  val getRepositoryByNameForbiddenDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => io.circe.Decoder[v2.definitions.Forbidden].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }

  val getRepositoryByNameNotFoundDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => io.circe.Decoder[v2.definitions.NotFound].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }

  val getRepositoryByNameInternalServerErrorDecoder = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => io.circe.Decoder[v2.definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }

  /**
   * token is optional; when it is None no token header is sent, and caller-supplied headers are
   * kept ahead of it.
   */
  def getRepositoryByName(
      provider: String,
      remoteUserIdentifier: String,
      remoteOrganizationPath: String,
      remoteRepositoryName: String,
      token: Option[String] = Option.empty,
      headers: List[HttpHeader] = Nil
  ): EitherT[Future, Either[Throwable, HttpResponse], GetRepositoryByNameResponse] = {
    // Option.toList via flatten: Some(v) adds one RawHeader named token, None adds nothing.
    val allHeaders = headers ++ List[Option[HttpHeader]](token.map(v => RawHeader("token", Formatter.show(v)))).flatten
    // For provider p, user u, organization o and repository r, the URI has the form
    // host/v2/p/users/u/organizations/o/repositories/r, with each segment passed through
    // Formatter.addPath first.
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"$host$basePath/${Formatter.addPath(provider)}/users/${Formatter.addPath(remoteUserIdentifier)}/organizations/${Formatter.addPath(remoteOrganizationPath)}/repositories/${Formatter
          .addPath(remoteRepositoryName)}"
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap(
      req =>
        EitherT[Future, Either[Throwable, HttpResponse], GetRepositoryByNameResponse](httpClient(req).flatMap { resp =>
          // Only these five statuses are decoded; each body is unmarshalled with the decoder that
          // matches its status, so a body in the wrong shape fails rather than being misread.
          resp.status match {
            case StatusCodes.OK =>
              Unmarshal(resp.entity).to[v2.definitions.RemoteRepositoryResponse](getRepositoryByNameOKDecoder, implicitly, implicitly).map { (value: v2.definitions.RemoteRepositoryResponse) =>
                Right(GetRepositoryByNameResponse.OK(value))
              }
            case StatusCodes.BadRequest =>
              Unmarshal(resp.entity).to[v2.definitions.Error](getRepositoryByNameBadRequestDecoder, implicitly, implicitly).map { (value: v2.definitions.Error) =>
                Right(GetRepositoryByNameResponse.BadRequest(value))
              }
            case StatusCodes.Forbidden =>
              Unmarshal(resp.entity).to[v2.definitions.Forbidden](getRepositoryByNameForbiddenDecoder, implicitly, implicitly).map { (value: v2.definitions.Forbidden) =>
                Right(GetRepositoryByNameResponse.Forbidden(value))
              }
            case StatusCodes.NotFound =>
              Unmarshal(resp.entity).to[v2.definitions.NotFound](getRepositoryByNameNotFoundDecoder, implicitly, implicitly).map { (value: v2.definitions.NotFound) =>
                Right(GetRepositoryByNameResponse.NotFound(value))
              }
            case StatusCodes.InternalServerError =>
              Unmarshal(resp.entity).to[v2.definitions.Error](getRepositoryByNameInternalServerErrorDecoder, implicitly, implicitly).map { (value: v2.definitions.Error) =>
                Right(GetRepositoryByNameResponse.InternalServerError(value))
              }

            // An unexpected status is returned as Left(Right(resp)) with its entity untouched,
            // leaving the caller to consume or discard the body.
            case _ => FastFuture.successful(Left(Right(resp)))
          }
        }.recover({
          case e: Throwable =>
            Left(Left(e))
        }))
    )
  }

}

/**
 * Sealed, so matches over the five cases are checked for exhaustiveness.
 */
sealed abstract class GetRepositoryByNameResponse extends Product with Serializable {
  /**
   * Pattern-matches the case and calls exactly one handler; for example, fold on NotFound(x)
   * returns handleNotFound(x). Because the trait is sealed and all five cases are listed, every
   * value reaches a handler.
   */
  def fold[A](handleOK: (v2.definitions.RemoteRepositoryResponse) => A,
              handleBadRequest: (v2.definitions.Error) => A,
              handleForbidden: (v2.definitions.Forbidden) => A,
              handleNotFound: (v2.definitions.NotFound) => A,
              handleInternalServerError: (v2.definitions.Error) => A): A = this match {
    case GetRepositoryByNameResponse.OK(value)                  => handleOK(value)
    case GetRepositoryByNameResponse.BadRequest(value)          => handleBadRequest(value)
    case GetRepositoryByNameResponse.Forbidden(value)           => handleForbidden(value)
    case GetRepositoryByNameResponse.NotFound(value)            => handleNotFound(value)
    case GetRepositoryByNameResponse.InternalServerError(value) => handleInternalServerError(value)

  }
}

/**
 * One case per handled status; BadRequest and InternalServerError both wrap an Error and differ
 * only by case class.
 */
object GetRepositoryByNameResponse {
  case class OK(value: v2.definitions.RemoteRepositoryResponse) extends GetRepositoryByNameResponse
  case class BadRequest(value: v2.definitions.Error) extends GetRepositoryByNameResponse
  case class Forbidden(value: v2.definitions.Forbidden) extends GetRepositoryByNameResponse
  case class NotFound(value: v2.definitions.NotFound) extends GetRepositoryByNameResponse
  case class InternalServerError(value: v2.definitions.Error) extends GetRepositoryByNameResponse
}
