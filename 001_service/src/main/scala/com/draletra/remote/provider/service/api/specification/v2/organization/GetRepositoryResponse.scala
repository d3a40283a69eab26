/*
 * Models the five outcomes of fetching a repository as a sealed family of case classes, each
 * wrapping one payload model. Callers consume a response through fold, supplying one handler per
 * outcome.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization
import com.draletra.remote.provider.service.api.specification.v2.definitions
import com.draletra.remote.provider.service.api.specification.v2.definitions.{
  Error,
  Forbidden,
  NotFound,
  RemoteRepositoryResponse
}
/**
 * Being sealed keeps every subclass in this file, so the match in fold covers all five cases.
 */
sealed abstract class GetRepositoryResponse extends Product with Serializable {
  /**
   * Returns whatever the handler matching the runtime variant returns, passing it the wrapped
   * value.
   */
  def fold[A](
    handleOK: RemoteRepositoryResponse => A,
    handleBadRequest: Error => A,
    handleForbidden: Forbidden => A,
    handleNotFound: NotFound => A,
    handleInternalServerError: Error => A
  ): A =
    this match {
      case x: GetRepositoryResponse.OK => handleOK(x.value)
      case x: GetRepositoryResponse.BadRequest => handleBadRequest(x.value)
      case x: GetRepositoryResponse.Forbidden => handleForbidden(x.value)
      case x: GetRepositoryResponse.NotFound => handleNotFound(x.value)
      case x: GetRepositoryResponse.InternalServerError => handleInternalServerError(x.value)
    }
}
object GetRepositoryResponse {
  case class OK(value: RemoteRepositoryResponse) extends GetRepositoryResponse
  case class BadRequest(value: Error) extends GetRepositoryResponse
  /**
   * Inside the companion, Forbidden names this case class, so the payload type is reached through
   * the definitions prefix; NotFound below does the same.
   */
  case class Forbidden(value: definitions.Forbidden) extends GetRepositoryResponse
  case class NotFound(value: definitions.NotFound) extends GetRepositoryResponse
  case class InternalServerError(value: Error) extends GetRepositoryResponse
}
