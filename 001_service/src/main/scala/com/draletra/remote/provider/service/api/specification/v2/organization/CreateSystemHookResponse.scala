/*
 * Models the three outcomes of creating a system hook as a sealed hierarchy; fold maps any outcome
 * to one result type by calling exactly one handler.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions.Error
sealed abstract class CreateSystemHookResponse {
  def fold[A](
    handleCreated: => A,
    handleBadRequest: Error => A,
    handleInternalServerError: Error => A): A = this match {
    // handleCreated is by-name, so it is evaluated only here; Created carries no body, unlike the
    // two Error cases.
    case CreateSystemHookResponse.Created => handleCreated
    case CreateSystemHookResponse.BadRequest(value) => handleBadRequest(value)
    case CreateSystemHookResponse.InternalServerError(value) => handleInternalServerError(value)
  }
}
object CreateSystemHookResponse {
  case object Created extends CreateSystemHookResponse

  case class BadRequest(value: Error) extends CreateSystemHookResponse

  case class InternalServerError(value: Error) extends CreateSystemHookResponse
}
